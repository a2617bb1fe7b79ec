package app.di;

import di.InjectionComponent;

import scopes.ViewModelScope;

import viewmodels.ViewModelSupport;

/**
 * Joins the view model scope marker with the view model entry point.
 */
public abstract class ViewModelComponent implements ViewModelScope, ViewModelSupport.ViewModelEntryPoint, InjectionComponent {
}
