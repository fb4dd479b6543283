/*
 * Counterpart of BreadcrumbRegistrar, which passes each event to the handler registered with it.
 */
package app.breadcrumbs;

/**
 * Receives one breadcrumb, already serialized to a string.
 */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
