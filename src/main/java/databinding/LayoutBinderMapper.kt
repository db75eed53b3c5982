package databinding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** A module's data-binding mapper: the binding class of each of its binding layouts, by layout id. */
open class LayoutBinderMapper(private val bindings: Map<Int, (View) -> ViewDataBinding>) : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(view)

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? =
        views.firstOrNull()?.let { getDataBinder(component, it, layoutId) }

    override fun getLayoutId(tag: String): Int = 0
}
