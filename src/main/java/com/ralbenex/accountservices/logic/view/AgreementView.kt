/*
 * A text view that shows an agreement sentence in which the user-agreement and privacy-policy
 * substrings are clickable spans reporting to a listener, while a click on the view itself toggles
 * an agreed state. Styled attributes give per-side sizes that are applied to any compound
 * drawables set in XML during construction. The agreed state is shown as a left compound icon
 * whose drawables come from the listener's resource ids. setAgreementViewListener must therefore
 * be called before setAgreed or a click, or no icon is loaded and the drawable stays unchanged.
 */
package com.ralbenex.accountservices.logic.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralbenex.accountservices.logic.R
import listener.AgreementViewListener
import app.account.span.ColorClickableSpan

class AgreementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Both icons are loaded lazily through loadIcons on a setAgreed call while either one is still
     * null.
     */
    private var agreeIcon: Drawable? = null
    private var disagreeIcon: Drawable? = null

    private var listener: AgreementViewListener? = null

    /**
     * Per-side target sizes in pixels, default 0. A 0 on one axis is derived from the drawable's
     * aspect ratio in setDrawableBounds.
     */
    private var leftWidth: Int = 0
    private var leftHeight: Int = 0

    private var topWidth: Int = 0
    private var topHeight: Int = 0

    private var rightWidth: Int = 0
    private var rightHeight: Int = 0

    private var bottomWidth: Int = 0
    private var bottomHeight: Int = 0

    /**
     * Flipped by each click and passed to onAgreeChanged once the icon has been updated.
     */
    private var isAgreed = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AgreementView)
        leftWidth =
            typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableLeftWidth, 0)
        leftHeight =
            typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableLeftHeight, 0)
        topWidth = typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableTopWidth, 0)
        topHeight =
            typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableTopHeight, 0)
        rightWidth =
            typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableRightWidth, 0)
        rightHeight =
            typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableRightHeight, 0)
        bottomWidth =
            typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableBottomWidth, 0)
        bottomHeight =
            typedArray.getDimensionPixelOffset(R.styleable.AgreementView_drawableBottomHeight, 0)
        // compoundDrawables is ordered left, top, right, bottom, which matches the index cases
        // below.
        val drawables = compoundDrawables

        drawables.forEachIndexed { index, drawable ->
            when (index) {
                0 -> {
                    setDrawableBounds(drawable, leftWidth, leftHeight)
                }

                1 -> {
                    setDrawableBounds(drawable, topWidth, topHeight)
                }

                2 -> {
                    setDrawableBounds(drawable, rightWidth, rightHeight)
                }

                3 -> {
                    setDrawableBounds(drawable, bottomWidth, bottomHeight)
                }
            }
        }
        typedArray.recycle()
        setupText()
    }

    /**
     * Sizes a drawable to width by height. When exactly one of them is 0, it is derived from the
     * intrinsic height/width ratio. For example, an intrinsic 40x20 drawable has proportion 0.5,
     * so width 30 and height 0 give a bottom of 15. When both are 0, the bounds stay 0,0,0,0.
     */
    fun setDrawableBounds(drawable: Drawable?, width: Int, height: Int) {
        drawable ?: return
        val proportion: Double = drawable.intrinsicHeight / drawable.intrinsicWidth.toDouble()
        drawable.setBounds(0, 0, width, height)
        var bounds = drawable.bounds
        if (bounds.right == 0 && bounds.bottom == 0) return
        // With the same 0.5 ratio, width 0 and height 24 give right = 24 / 0.5 = 48.
        if (bounds.right == 0) {
            bounds.right = (bounds.bottom / proportion).toInt()
            drawable.bounds = bounds
        }
        if (bounds.bottom == 0) {
            bounds.bottom = (bounds.right * proportion).toInt()
            drawable.bounds = bounds
        }
    }

    fun setAgreementViewListener(listener: AgreementViewListener) {
        this.listener = listener
    }

    /**
     * Replaces all compound drawables with just the chosen icon on the left, at its intrinsic
     * size. The attribute sizes are not applied to this icon.
     */
    fun setAgreed(agreed: Boolean) {
        isAgreed = agreed
        // Loading is retried while either icon is missing, so a listener set later still takes
        // effect.
        if (agreeIcon == null || disagreeIcon == null) {
            loadIcons()
        }
        if (agreed) {
            agreeIcon?.let {
                setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
        } else {
            disagreeIcon?.let {
                setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
        }
    }

    /**
     * Locates each link text inside the full agreement string with indexOf and spans it with a
     * colored clickable span. Only the first occurrence of each link text gets a span.
     */
    private fun setupText() {
        val allString = context.getString(R.string.bgas_login_agreement)
        val userAgreementText = context.getString(R.string.bgas_useragree)
        val privacyPolicyText = context.getString(R.string.bgas_privacypolicy)
        val spannableInfo = SpannableString(allString)

        spannableInfo.setSpan(
            ColorClickableSpan(context.getColor(R.color.bgas_mem_bg)) {
                listener?.onUserAgreementClick()
            },
            allString.indexOf(userAgreementText),
            allString.indexOf(userAgreementText) + userAgreementText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableInfo.setSpan(
            ColorClickableSpan(context.getColor(R.color.bgas_mem_bg)) {
                listener?.onPrivacyPolicyClick()
            },
            allString.indexOf(privacyPolicyText), allString.indexOf(privacyPolicyText) + privacyPolicyText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Without this movement method, the clickable spans would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()
        text = spannableInfo
        // Reports the new state only after setAgreed has swapped the icon.
        setOnClickListener {
            setAgreed(!isAgreed)
            listener?.onAgreeChanged(isAgreed)
        }
    }

    /**
     * Does nothing if no listener is set. The listener supplies the drawable resource ids for both
     * states.
     */
    private fun loadIcons() {
        listener?.let {
            disagreeIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, it.getDisagreeIcon())
            agreeIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, it.getAgreeIcon())
        }
    }
}
