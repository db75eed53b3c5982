package com.ralbenex.accountservices.moudle

/** The server's answer envelope: code (0 = done), msg, and data kept as JSON text. */
class StringDataModel(var code: Int) {
    var msg: String = ""
    var dataStr: String? = null
}
