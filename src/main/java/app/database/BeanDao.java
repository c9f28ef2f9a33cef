/*
 * Marks a DAO by the IBean subtype it maps and declares no methods.
 */
package app.database;

import com.talranix.eltara.core.beans.IBean;

public interface BeanDao<T extends IBean> {

}
