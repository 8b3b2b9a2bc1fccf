/*
 * Maps an entry's cn and sn attributes into a new LdapPerson, printing each value to standard
 * output.
 */
package ldap.entity;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

public class PersonAttributeMapper implements AttributesMapper {
	
	@Override
	public Object mapFromAttributes(Attributes attributes) throws NamingException {
		
		LdapPerson person = new LdapPerson();
		// attributes.get returns null when the entry lacks cn, so this mapper requires both cn and
		// sn to be present.
		String commonName = (String) attributes.get("cn").get();
		System.out.println("commonName: "+commonName);
		if (commonName != null) {
			person.setCn(commonName);
		}
		String lastName = (String) attributes.get("sn").get();
		System.out.println("lastName: "+lastName);
		if (lastName != null) {
			person.setSn(lastName);
		}
		return person;
	}
	
}
