/*
 * Supplies the schedule view model's fully qualified class name through a static method and
 * Provider.get, throwing if the name source returns null.
 */
package app.schedule;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScheduleViewModelClassNameProvider implements Provider {
  public static String getScheduleViewModelName() {
    return Preconditions.checkNotNullFromProvides(ScheduleViewModelNames.getScheduleViewModelClassName());
  }

  @Override
  public Object get() {
    return getScheduleViewModelName();
  }
}
