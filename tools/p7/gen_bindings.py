#!/usr/bin/env python3
"""P7: writes the view bindings that the code uses but that were missing, in the form of the others
(fields, inflate, bind with a missingId block). Run from the repo root."""
import os

# class, package, layout, root type, name of the field that is the root (or None), [(field, type, id)]
SPECS = [
    ('AgbBinding', 'app.ui.binding', 'activity_agb', 'LinearLayout', 'container', [
        ('closeButton', 'Button', 'close_button'),
        ('webView', 'WebView', 'web_view')]),
    ('AuthenticationOverlayBinding', 'databinding', 'fragment_authentication_overlay', 'ConstraintLayout', None, [
        ('informationOverlayCloseTv', 'TextView', 'information_overlay_close_tv'),
        ('loginBt', 'LoadingButtonView', 'login_bt'),
        ('onboardingPresentationExplanation1Tv', 'TextView', 'onboarding_presentation_explanation_1_tv'),
        ('onboardingPresentationExplanation2Tv', 'TextView', 'onboarding_presentation_explanation_2_tv'),
        ('onboardingPresentationExplanation3Tv', 'TextView', 'onboarding_presentation_explanation_3_tv'),
        ('onboardingPresentationTitleTv', 'TextView', 'onboarding_presentation_title_tv')]),
    ('CalendarDialogBinding', 'app.ui.binding', 'dialog_calendar', 'LinearLayout', None, [
        ('cancelButton', 'Button', 'cancel_button'),
        ('datePickerCalendar', 'DatePicker', 'date_picker_calendar'),
        ('datePickerSpinner', 'DatePicker', 'date_picker_spinner'),
        ('doneButton', 'Button', 'done_button'),
        ('genericSelector', 'GenericSelector', 'generic_selector')]),
    ('JourneyItemBinding', 'app.ui.binding', 'list_item_journey', 'ConstraintLayout', None, [
        ('arrivalStation', 'TextView', 'arrival_station'),
        ('arrivalTime', 'TextView', 'arrival_time'),
        ('departureStation', 'TextView', 'departure_station'),
        ('departureTime', 'TextView', 'departure_time')]),
    ('LoadingOverlayBinding', 'app.ui.binding', 'loading_overlay', 'ConstraintLayout', None, [
        ('loadingSpinner', 'LottieAnimationView', 'loadingSpinner')]),
    ('ProductListBinding', 'app.ui.binding', 'product_list', 'LinearLayout', None, [
        ('carTrainButton', 'ConstraintLayout', 'car_train_button'),
        ('dayPassButton', 'ConstraintLayout', 'day_pass_button'),
        ('mfkButton', 'ConstraintLayout', 'mfk_button'),
        ('multiDraroToButton', 'ConstraintLayout', 'multi_draro_to_button'),
        ('scheduleSearchButton', 'ConstraintLayout', 'schedule_search_button')]),
    ('StateReasonOverlayBinding', 'databinding', 'fragment_state_reason_overlay', 'FrameLayout', None, [
        ('actionButton', 'Button', 'action_button'),
        ('container', 'ConstraintLayout', 'container'),
        ('icon', 'ImageView', 'icon'),
        ('text', 'TextView', 'text'),
        ('title', 'TextView', 'title')]),
    ('WelcomeBinding', 'app.ui.binding', 'fragment_promo_welcome', 'ConstraintLayout', None, [
        ('promoText', 'TextView', 'promoText'),
        ('skipButton', 'Button', 'skip_button')]),
]

FQN = {
    'View': 'android.view.View', 'Button': 'android.widget.Button', 'TextView': 'android.widget.TextView',
    'ImageView': 'android.widget.ImageView', 'LinearLayout': 'android.widget.LinearLayout',
    'FrameLayout': 'android.widget.FrameLayout', 'DatePicker': 'android.widget.DatePicker',
    'WebView': 'android.webkit.WebView',
    'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
    'LottieAnimationView': 'com.airbnb.lottie.LottieAnimationView',
    'LoadingButtonView': 'ch.bls.vbe.utils.ui.buttons.LoadingButtonView',
    'GenericSelector': 'ch.bls.vbe.utils.ui.widget.GenericSelector',
}

def gen(cls, pkg, layout, root, rootfield, fields):
    types = {root} | {t for _, t, _ in fields}
    imps = sorted({'android.view.LayoutInflater', 'android.view.View', 'android.view.ViewGroup',
                   'androidx.annotation.NonNull', 'androidx.annotation.Nullable',
                   'androidx.viewbinding.ViewBindings', 'ch.bls.vbe.R'} | {FQN[t] for t in types})
    allf = list(fields) + ([(rootfield, root, None)] if rootfield else [])
    allf.sort(key=lambda f: f[0].lower())
    o = ['package %s;' % pkg, '']
    o += ['import %s;' % i for i in imps]
    o += ['', '/**', ' * Holds the views of %s.' % layout + (' %s is the root itself.' % rootfield if rootfield else ''), ' */',
          'public final class %s {' % cls, '  @NonNull', '  private final %s rootView;' % root, '']
    for n, t, _ in allf:
        o += ['  @NonNull', '  public final %s %s;' % (t, n), '']
    params = ', '.join(['@NonNull %s rootView' % root] + ['@NonNull %s %s' % (t, n) for n, t, _ in allf])
    o += ['  private %s(%s) {' % (cls, params), '    this.rootView = rootView;']
    o += ['    this.%s = %s;' % (n, n) for n, _, _ in allf]
    o += ['  }', '', '  @NonNull', '  public %s getRoot() {' % root, '    return rootView;', '  }', '',
          '  @NonNull', '  public static %s inflate(@NonNull LayoutInflater inflater) {' % cls,
          '    return inflate(inflater, null, false);', '  }', '',
          '  @NonNull', '  public static %s inflate(@NonNull LayoutInflater inflater,' % cls,
          '      @Nullable ViewGroup parent, boolean attachToParent) {',
          '    View root = inflater.inflate(R.layout.%s, parent, false);' % layout,
          '    if (attachToParent) {', '      parent.addView(root);', '    }', '    return bind(root);', '  }', '',
          '  @NonNull', '  public static %s bind(@NonNull View rootView) {' % cls,
          '    // The id of each lookup is kept so the error can name the missing view.',
          '    int id;', '    missingId: {']
    for n, t, i in allf:
        if i is None:
            o += ['      %s %s = (%s) rootView;' % (t, n, t), '']
            continue
        o += ['      id = R.id.%s;' % i, '      %s %s = ViewBindings.findChildViewById(rootView, id);' % (t, n),
              '      if (%s == null) {' % n, '        break missingId;', '      }', '']
    o += ['      return new %s((%s) rootView%s);' % (cls, root, ''.join(', ' + n for n, _, _ in allf)), '    }',
          '    String missingId = rootView.getResources().getResourceName(id);',
          '    throw new NullPointerException("Missing required view with ID: ".concat(missingId));', '  }', '}', '']
    path = 'src/main/java/%s/%s.java' % (pkg.replace('.', '/'), cls)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(o))

for s in SPECS:
    gen(*s)
