/*
 * Neither the bean nor its nested Data declares any field.
 */
package com.valdevik.zyjy.bean

/** Registration answer; no screen registers. */
class RegisterBean {
    class Data
}
