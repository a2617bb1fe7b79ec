package app.infomessage2;

import ch.bls.vbe.features.infomessage.InfoMessageDetailFragment;

public interface InfoMessageDetailInjector {
   /**
    * Fills the injected members of an already created detail fragment.
    */
   void injectInfoMessageDetailFragment(InfoMessageDetailFragment fragment);
}
