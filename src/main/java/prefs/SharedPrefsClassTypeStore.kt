/*
 * Stores the class type, the DrateRio flag and the handled account version in one private
 * SharedPreferences file.
 */
package prefs

import android.content.Context
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class SharedPrefsClassTypeStore @Inject constructor(context: Context, private val gson: Gson) : ClassTypeStore {

    private val prefs = context.getSharedPreferences(SETTINGS_DATA, Context.MODE_PRIVATE)

    /**
     * The class type is stored as Gson JSON text; classType reads it back with the same Gson
     * instance.
     */
    override fun saveClassType(classType: ClassTypeCode) {
        // apply() writes asynchronously, but later reads through the same preferences object
        // already see the new value.
        prefs.edit().putString(CHECK_IN_CLASS_TYPE, gson.toJson(classType)).apply()
    }

    override fun saveDrateRio(drateRio: Boolean) {
        prefs.edit().putBoolean(CHECK_IN_BE_OUT, drateRio).apply()
    }

    /**
     * With nothing stored, the empty default makes Gson return null, so the result falls back to
     * KLASSE_2.
     */
    override val classType: ClassTypeCode
        get() = gson.fromJson(prefs.getString(CHECK_IN_CLASS_TYPE, ""), object : TypeToken<ClassTypeCode>() {}.type) ?: ClassTypeCode.KLASSE_2

    /**
     * The flag is stored under the CHECK_IN_BE_OUT key and reads false until it is first saved.
     */
    override val isDrateRio: Boolean
        get() = prefs.getBoolean(CHECK_IN_BE_OUT, false)

    override fun saveAccountVersion(version: Int) {
        prefs.edit().putInt(CUSTOMER_ACCOUNT_HANDLED_VERSION, version).apply()
    }

    /**
     * Reads 0 until a version has been saved.
     */
    override val accountVersion: Int
        get() = prefs.getInt(CUSTOMER_ACCOUNT_HANDLED_VERSION, 0)

    companion object {
        private const val SETTINGS_DATA = "SETTINGS_DATA"
        private const val CHECK_IN_CLASS_TYPE = "CHECK_IN_CLASS_TYPE"
        private const val CHECK_IN_BE_OUT = "CHECK_IN_BE_OUT"

        private const val CUSTOMER_ACCOUNT_HANDLED_VERSION = "CUSTOMER_ACCOUNT_HANDLED_VERSION"
    }
}
