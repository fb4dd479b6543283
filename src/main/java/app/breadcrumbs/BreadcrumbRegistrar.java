/*
 * Pairs with BreadcrumbHandler; whether a later registration replaces an earlier one is left to
 * implementations.
 */
package app.breadcrumbs;

/**
 * A source of breadcrumb events: it hands each event to the handler registered here.
 */
public interface BreadcrumbRegistrar {
    void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler);
}
