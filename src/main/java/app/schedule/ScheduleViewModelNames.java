package app.schedule;

public final class ScheduleViewModelNames {
  /**
   * Returns the fully qualified class name of the schedule view model.
   */
  public static String getScheduleViewModelClassName() {
    // This is a plain string, so renaming or moving the class does not update it.
    return "ch.bls.vbe.features.schedule.overview.ScheduleViewModel";
  }
}
