package loader;

import java.util.ArrayList;

/**
 * Makes the class loader's path elements for the given directories (DexPathList.makePathElements);
 * failures are added to suppressedExceptions.
 */
public interface ElementMaker {

    Object[] makePathElements(Object pathList, ArrayList<?> files, ArrayList<?> suppressedExceptions);
}
