package ui

/** The same base under the name MainActivity.showFragment takes. */
typealias BaseFragment = base.BaseFragment
