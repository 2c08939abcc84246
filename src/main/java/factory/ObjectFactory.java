package factory;

/** Makes a new object each time it is asked (FeeUtils makes the sorted maps of the fee records). */
public interface ObjectFactory {

  Object create();
}
