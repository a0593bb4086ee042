/*
 * Holds a province string and its p_id, both read-only after construction.
 */
package com.valdevik.zyjy.bean

class AddressBean(
    val province: String,
    val p_id: String
) {
}
