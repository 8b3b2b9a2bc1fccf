/*
 * Loads a Spring bean factory from META-INF/springConf.xml on the classpath, fetches the
 * ldapPersonDao bean and prints the cause of any DataAccessException.
 */
package ldap;

import ldap.dao.LdapPersonDao;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.dao.DataAccessException;

public class LdapKonekcija {

	public static void main(String[] args){
	
		try{
			
			Resource resource = new ClassPathResource("META-INF/springConf.xml");
			BeanFactory factory = new XmlBeanFactory(resource);
			// A bean of another type throws ClassCastException, which the catch below does not
			// handle.
			LdapPersonDao ldapPersonDao = (LdapPersonDao) factory.getBean("ldapPersonDao");
			
		}catch(DataAccessException e){
			System.out.println("Error occured "+e.getCause());
		}
		
	}
	
}
