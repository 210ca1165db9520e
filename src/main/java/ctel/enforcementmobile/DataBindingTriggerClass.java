/*
 * Declares a public class with no fields or methods.
 */
package ctel.enforcementmobile;

public class DataBindingTriggerClass {
}
