/*
 * Holds a shared UTF-8 Charset, looked up once by name.
 */
package com.hihonor.express.presentation.utils

import java.nio.charset.Charset

val UTF8: Charset = Charset.forName("UTF-8")
