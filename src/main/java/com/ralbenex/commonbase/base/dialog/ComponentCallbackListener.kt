/*
 * Passes configuration changes from the context to the owning BaseDialog's
 * dispatchConfigurationChanged; low-memory callbacks do nothing.
 */
package com.ralbenex.commonbase.base.dialog

import android.content.ComponentCallbacks
import android.content.res.Configuration

class ComponentCallbackListener(private val dialog: BaseDialog) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        dialog.dispatchConfigurationChanged(newConfig)
    }

    override fun onLowMemory() {
    }


}
