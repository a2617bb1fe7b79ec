package app.infomessage2;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class InfoMessageDetailViewModelNameProvider implements Provider {
   public static final String getViewModelName() {
      // Passes the name through requireProvided on every call; nothing is cached.
      return Preconditions.checkNotNullFromProvides(InfoMessageDetailNames.getViewModelClassName());
   }

   @Override
   public String get() {
      return getViewModelName();
   }
}
