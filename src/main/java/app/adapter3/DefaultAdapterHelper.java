/*
 * Empty implementation of MultiItemAdapter.AdapterHelper, created on demand by
 * MultiItemAdapter.getHelper.
 */
package app.adapter3;

public final class DefaultAdapterHelper implements MultiItemAdapter.AdapterHelper {

}
