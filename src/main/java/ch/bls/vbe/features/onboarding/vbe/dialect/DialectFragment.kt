/*
 * Onboarding screen with a yes and a no button for the German dialect; either button stores the
 * answer through LanguageUtil and then navigates to the CalsaRa registration step.
 */
package ch.bls.vbe.features.onboarding.vbe.dialect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialect.DialectFragmentDirections
import app.dialect.DialectFragmentHiltBase
import app.ui.binding.OnboardingDialectFragmentBinding
import ch.bls.vbe.R
import ch.bls.vbe.utils.LanguageUtil
import javax.inject.Inject

/**
 * First onboarding step when a German dialect is available: asks whether the app should speak
 * Swiss German, stores the answer and goes on to the CalsaRa login/registration step.
 */
class DialectFragment : DialectFragmentHiltBase() {

    @Inject
    lateinit var languageUtil: LanguageUtil

    private var binding: OnboardingDialectFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because binding is null.
     */
    private val b get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view the base returns is not used; this fragment's own layout is inflated and
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OnboardingDialectFragmentBinding.inflate(inflater, container, false)
        return b.rootView
    }

    override fun onDestroyView() {
        // Dropped so the fragment does not keep the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        b.title.text = getString(R.string.onboarding_dialect_title)
        b.text.text = getString(R.string.onboarding_dialect_text)
        b.yesButton.text = getString(R.string.onboarding_dialect_yes)
        b.noButton.text = getString(R.string.onboarding_dialect_no)
        b.yesButton.setOnClickListener { chooseDialect(true) }
        b.noButton.setOnClickListener { chooseDialect(false) }
    }

    /**
     * Both buttons lead to the same next step; only the stored flag differs.
     */
    private fun chooseDialect(enabled: Boolean) {
        // The next activity applies the choice in BaseActivity.attachBaseContext.
        languageUtil.setGermanDialectEnabled(enabled)
        navigator.navigate(DialectFragmentDirections.actionToEltaTecRegistration())
    }
}
