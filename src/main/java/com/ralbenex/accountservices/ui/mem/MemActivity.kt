/*
 * Fills in the membership purchase screen that BaseMemActivity drives, giving it concrete views
 * through getter overrides. Each getter casts the inherited binding to ActivityMemBinding, so the
 * layout from getLayoutId must produce that binding type or every getter throws
 * ClassCastException. createViewController supplies the product list adapter.
 */
package com.ralbenex.accountservices.ui.mem

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.ProductItemAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.ui.R
import com.google.android.material.button.MaterialButton
import databinding.ActivityMemBinding
import adapter.MemProductAdapter

class MemActivity : BaseMemActivity() {

    override fun getStatusBarColor(): Int = R.color.bgas_mem_bg

    override fun getLayoutId(): Int = R.layout.bgas_activity_mem

    /**
     * Both lifecycle overrides only delegate to super, so all setup comes from BaseMemActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setupViews() {
        super.setupViews()
    }

    /**
     * Returns the same view on every call, since each call reads the existing binding.
     */
    override fun getBackView(): ImageView {
        return (binding as ActivityMemBinding).bgasBtnBack
    }

    override fun getEmptyView(): TextView {
        return (binding as ActivityMemBinding).bgasTvRestoreMem
    }

    override fun getPaymentProtocolView(): TextView {
        return (binding as ActivityMemBinding).bgasTvPaymentProtocol
    }

    override fun getSubInstructionsView(): TextView {
        return (binding as ActivityMemBinding).bgasTvSubInstructions
    }

    override fun getPayButton(): MaterialButton {
        return (binding as ActivityMemBinding).bgasBtnPay
    }

    override fun getProductListView(): RecyclerView {
        return (binding as ActivityMemBinding).bgasRvProduct
    }

    override fun getProtocolCheckBox(): CheckBox {
        return (binding as ActivityMemBinding).cbProtocol
    }

    override fun getDescView(): TextView {
        return (binding as ActivityMemBinding).bgasTvDesc
    }

    override fun getServiceDescView(): TextView {
        return (binding as ActivityMemBinding).bgasTvMemServiceDesc
    }

    override fun getCheckProtocolView(): LinearLayout {
        return (binding as ActivityMemBinding).bgasLlCheckProtocol
    }

    override fun createViewController(): ProductItemAdapter {
        // Capacity and repeat count are both 4, giving a list of exactly four default-constructed
        // ProductDataV2 entries.
        val list = ArrayList<ProductDataV2>(4).apply {
            repeat(4) {
                add(ProductDataV2())
            }
        }

        // MemProductAdapter is returned as a ProductItemAdapter, the type BaseMemActivity asks
        // for.
        return MemProductAdapter(this, list)
    }

}
