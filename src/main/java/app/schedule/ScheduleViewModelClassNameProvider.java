package app.schedule;

import javax.inject.Provider;

public final class ScheduleViewModelClassNameProvider implements Provider {
  public static String getScheduleViewModelName() {
    return ei.d_2.d(ScheduleViewModelNames.getScheduleViewModelClassName());
  }

  @Override
  public Object get() {
    // Returns the same value as getScheduleViewModelName(), typed as Object.
    return getScheduleViewModelName();
  }
}
