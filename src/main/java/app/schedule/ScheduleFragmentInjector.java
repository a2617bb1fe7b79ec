package app.schedule;

import ch.bls.vbe.features.schedule.overview.ScheduleFragment;

/**
 * Injects the dependencies of a {@link ScheduleFragment}.
 */
public interface ScheduleFragmentInjector {
  /**
   * Called at most once per fragment instance, from ScheduleFragmentBase.inject().
   */
  void inject(ScheduleFragment fragment);
}
