package base

/** The same base under the name the account module's pages use. */
typealias BaseFragment2 = BaseFragment
