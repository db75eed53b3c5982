package com.ralbenex.analytics.buriedpoint

/** Reports the member page's events (product shown, selected, purchase started). */
interface BuriedPointTracker
