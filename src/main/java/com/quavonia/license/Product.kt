/*
 * Products a license can be issued for, each with an integer code.
 */
package com.quavonia.license

enum class Product(val type: Int) {
    YOUTRACK(0),
    @Suppress("unused")
    UPSOURCE(1),
    @Suppress("unused")
    HUB(2);

    companion object {
        /**
         * Maps a code to its constant by linear search; an unknown code gives null.
         */
        fun valueOf(type: Int): Product? {
            for (product in values()) {
                if (product.type == type) {
                    return product
                }
            }
            return null
        }
    }
}
