/*
 * Empty BaseDto subclass that the holder classes in this package extend.
 */
package cymetec;

import api.model.BaseDto;

public class BaseData extends BaseDto {

}
