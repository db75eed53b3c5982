package fragment

/** The same base under the name commonbase's BaseActivity.replaceFragment takes. */
typealias BaseFragment2 = base.BaseFragment
