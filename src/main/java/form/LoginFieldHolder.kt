package form

import androidx.databinding.ObservableField

/** The fields of a sign-in form, bound two-way to its inputs. */
class LoginFieldHolder {
    val account = ObservableField<String>()
    val code = ObservableField<String>()
    val password = ObservableField<String>()
}
