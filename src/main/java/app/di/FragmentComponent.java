package app.di;

import di.InjectionComponent;

import scopes.RetainedScope;

/**
 * Carries RetainedScope together with InjectionComponent and the two listed manager interfaces.
 */
public abstract class FragmentComponent implements RetainedScope, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2, InjectionComponent {
}
