package app.infomessage2;

public final class InfoMessageDetailNames {
   public static final String getViewModelClassName() {
      // A plain string, so renaming the view model class does not update it.
      return "ch.bls.vbe.features.infomessage.InfoMessageDetailViewModel";
   }
}
