package listitem;

/**
 * An entry of the filter list as parsed from the backend. type names the row class that shows it
 * (app.typeregistry.TypeRegistry maps it to that class).
 */
public class BaseItem implements itemmodel.ItemModel {

  public int type;
}
