package app.tickets;

import ei.d_2;

import javax.inject.Provider;

public final class TicketsViewModelProvider implements Provider<String> {
  public static String getViewModelKey() {
    return d_2.d(TicketsViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
