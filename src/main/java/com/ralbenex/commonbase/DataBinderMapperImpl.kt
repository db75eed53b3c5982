package com.ralbenex.commonbase

import databinding.DialogLoadBinding
import databinding.LayoutBinderMapper

/** Binding classes of this module's data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(R.layout.bgas_dialog_load to ::DialogLoadBinding))
