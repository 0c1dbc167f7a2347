/*
 * Wraps a ProductHolder in a nested Holder, so a click handler can reach the product screen
 * through holder.productHolder; both fields are final and are set once, in the constructors.
 */
package app.config;

import app.callbacks.ProductHolder;

/**
 * Click source for a product image on the single product screen. ClickDispatcher's default case
 * reaches the screen through {@code holder.productHolder}.
 */
public final class ProductContext {
    public final Holder holder;

    public ProductContext(ProductHolder productHolder) {
        this.holder = new Holder(productHolder);
    }

    /** Keeps the product screen's holder that the image click leads back to. */
    public static final class Holder {
        /**
         * Typed as Object, so readers must cast it back before use.
         */
        public final Object productHolder;

        public Holder(Object productHolder) {
            this.productHolder = productHolder;
        }
    }
}
