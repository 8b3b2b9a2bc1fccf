/*
 * Converts a comma-separated file into LDIF person entries: row one gives the organisation name
 * and domain, row two names each column's attribute, and each later row is one person. For each
 * person row, readAndParse passes every non-empty cell to setValueForAttribute, which fills the
 * shared person field and returns an LDIF line. proveraAtributa then checks the required values,
 * addComposedAttributesToPerson derives values from those already set, and
 * outputComposedAttributes renders them. Passing rows go to the LDIF output and failing ones to an
 * error log with a reason. person is replaced after each data row, so this order must hold within
 * a row.
 */
package csvParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import ldap.entity.LdapPerson;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class ReadCSVFile {
	
	/**
	 * Column attribute names from row two, by position; cell n of a person row is looked up at
	 * index n-1, so empty header columns are kept to hold positions.
	 */
	private ArrayList<String> attributes = new ArrayList<String>();
	/**
	 * Organisation name from the first cell of row one, used as the default o value.
	 */
	private String orgName;
	/**
	 * Domain from row one; when that row has more than two cells the last one wins. It feeds the
	 * dn suffix, eduPersonPrincipalName and scoped affiliations.
	 */
	private String orgDomain;
	/**
	 * Person being built from the current row; every setter call and derivation writes here, and
	 * readAndParse replaces it after each data row so values do not carry into the next person.
	 */
	private LdapPerson person = new LdapPerson();

	public ReadCSVFile() {
	}

	// vrsi citanje csv fajla i popunjavanje niza stringova
	public void readAndParse() {
		// Any I/O or runtime exception stops processing at that row and is only printed in the
		// catch below.
		try {
			// Output goes as UTF-8 to napravi.ldif in the working directory and replaces any
			// earlier file; input is read as UTF-8 too.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("napravi.ldif"),"UTF-8"));
			out.newLine();
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("original.csv"),"UTF-8"));
			String strLine = "";
			String[] st = null;
			int lineNumber = 0;
			int tokenNumber = 0;
			// error.log gets one line per rejected row: row number, raw text and the reason.
			OutputStreamWriter err = new OutputStreamWriter(new FileOutputStream("error.log"),"UTF-8");
			err.write("Osobe koje nisu exportovane u .ldif, jer nemaju sve obavezne atribute: \n");
			out.newLine();
			out.newLine();
			// lineNumber counts every physical line, so row roles (1 organisation, 2 header, 3
			// onward persons) depend on no blank or extra lines before the header.
			while ((strLine = br.readLine()) != null) {
				lineNumber++;
				// Plain split on commas: quoted fields containing commas are not kept together,
				// and split drops trailing empty strings, so empty last columns yield no tokens.
				st = strLine.split(",");
				StringBuffer atributiOsobe = new StringBuffer();
				String visak = null;
				for (String token : st) {
					token = token.trim();
					tokenNumber++;
					// tokenNumber is the 1-based column index, reset after each line further down.
					if (lineNumber == 1){
						if (tokenNumber==1){
							orgName = token;
						}
						else{
							orgDomain = token;
						}
					}
					else if (lineNumber==2){
						// i prazna kolona zadrzava svoje mesto, da vrednosti ostanu uz svoje atribute
						attributes.add(token);
					}
					else{
						//sve osobe u fajlu, trebalo bi sad sa obzirom na atribute i token napraviti entitete
						if ((!token.equals(" ")) && (!token.equals("")) && (token != null)){
							// Checked only for non-empty cells: with four headers, a value in
							// column five rejects the row with the surplus message, while an empty
							// fifth column is ignored.
							if (tokenNumber > attributes.size()){
								visak = "vise vrednosti nego atributa; ";
								break;
							}
							// Headers not recognised by setValueForAttribute return null, so such
							// columns are left out of the entry without an error.
							String tmp = setValueForAttribute(attributes.get(tokenNumber-1), token);
							if (tmp!=null){
								atributiOsobe.append(tmp);
								atributiOsobe.append("\n");
							}
						}
					}
				}
				
				tokenNumber = 0;
				if (lineNumber >2){
					
					// A surplus-value error takes precedence; otherwise the first missing required
					// attribute is reported, or null when the entry is complete.
					String greska = (visak != null) ? visak : proveraAtributa();
					if (greska==null){
						StringBuffer osoba = new StringBuffer();
						// Example: uid u1 and domain x.y give "dn: uid=u1,ou=People,dc=x,dc=y".
						osoba.append("dn: uid=" + person.getUid() + parseOrgDomain());
						osoba.append("\n");
						osoba.append("objectClass: top");
						osoba.append("\n");
						osoba.append("objectClass: rsEduPerson");
						osoba.append("\n");
						osoba.append("objectClass: eduMember");
						osoba.append("\n");
						// Derivation must come after per-cell setting and validation, since cn,
						// eduPersonPrincipalName and scoped affiliations are built from givenName,
						// sn, uid and affiliations. Derived lines follow the per-cell lines, and
						// the trailing newline leaves a blank line between LDIF entries.
						addComposedAttributesToPerson();
						atributiOsobe.append(outputComposedAttributes());
						osoba.append(atributiOsobe);
						osoba.append("\n");
						out.write(osoba.toString());
					}
					else{
						// Rejected rows still add a blank line to the LDIF output.
						err.write(lineNumber+": "+strLine+", "+greska+"\n");
						out.newLine();
					}
					// Fresh person for the next row; reached for both accepted and rejected rows.
					person = new LdapPerson();
				}
			}
			out.close();
			err.close();
			br.close();
		} catch (Exception e) {//Catch exception if any
			// Errors are reported only to the console; no exception reaches the caller.
			e.printStackTrace();
			System.out.println("Exception while reading csv file: " + e);
		}
	}

	private String parseOrgDomain() {
		// Splits on literal dots (a bare "." would match any character in a regex); "x.y" gives
		// ",ou=People,dc=x,dc=y". orgDomain must have been read from row one first.
		String[] pars = orgDomain.split("\\.");
		StringBuffer buf = new StringBuffer();
		if (pars != null) {
			buf.append(",ou=People");
			for (String tmp : pars) {
				buf.append(",dc=" + tmp);
			}
		}
		
		return buf.toString();
	}
	
	// mice da ne bi ostala osoba bez obaveznih atributa rsEduPerson uid, sn,
	// givenName, rsEduPersonUniqueNumber, userPassword, rsEduPersonAffiliation, mail
	private String proveraAtributa(){
		// Checks required attributes in a fixed order and returns the message for the first one
		// missing, so a row lacking both sn and mail reports only sn; null means all are present.
		// Empty strings count as missing for single values, empty arrays for multi-valued ones.
		if (person.getSn()==null || person.getSn().equals("")){
			return "nedostaje atribut sn; ";
		}
		else if (person.getGivenName()==null || person.getGivenName().equals("")){
			return "nedostaje atribut givenName; ";
		}
		else if (person.getRsEduPersonUniqueNumber()==null || person.getRsEduPersonUniqueNumber().length==0){
			return "nedostaje atribut rsEduPersonUniqueNumber; ";
		}
		else if (person.getUid()==null || person.getUid().equals("")){
			return "nedostaje atribut uid; ";
		}
		else if (person.getUserPassword()==null){
			return "nedostaje atribut userPassword; ";
		}
		else if (person.getRsEduPersonAffiliation()==null || person.getRsEduPersonAffiliation().length==0){
			return "nedostaje atribut rsEduPersonAffiliation; ";
		}
		else if (person.getMail()==null || person.getMail().length==0){
			return "nedostaje atribut mail; ";
		}
		
		return null;
	}
	
	// dodaje string zapisan u 'newValue' u temp niz stringova
	private String[] addValue(String[] temp, String newValue){
		// Null is treated as an empty array, so the first value creates a one-element array.
		if (temp==null){
			temp = new String[0];
		}
		// Returns a new array one longer with newValue last: ["a"] plus "b" gives ["a","b"]; the
		// array passed in is not modified.
		String[] tmp1 = new String[temp.length+1];
		for (int i=0; i<temp.length; i++){
			tmp1[i] = temp[i];
		}
		tmp1[tmp1.length-1] = newValue;
		return tmp1;
	}
	
	// TODO nasledjeni atributi se setuju posle ostalih!
	// odje se vade setuju attributi koji su medjusobno zavisni, tj jedan od njih
	// mora biti setovan, pa zbog toga ne mogu da se setuju u metodi
	// "setValueForAttribute"
	private void addComposedAttributesToPerson(){
		// Each value is derived only when not already set. Example: givenName "A" and sn "B" give
		// cn "A B".
		if (person.getCn()==null || person.getCn().equals("")){
			String cn = person.getGivenName()+" "+person.getSn();
			person.setCn(cn);
		}
		if (person.getO()==null || person.getO().equals("")){
			person.setO(orgName);
		}
		if (person.getEduPersonPrincipalName()==null || person.getEduPersonPrincipalName().equals("")){
			person.setEduPersonPrincipalName(person.getUid() + "@" + orgDomain);
		}
		if (person.getRsEduPersonScopedAffiliation()==null){
			String[] affs = person.getRsEduPersonAffiliation();
			if (affs!=null){
				String[] scopedAffs = new String[affs.length];
				for (int i=0; i<affs.length; i++){
					scopedAffs[i] = affs[i] + "@" + orgDomain;
				}
				person.setRsEduPersonScopedAffiliation(scopedAffs);
			}
		}
	}
	
	// ispisivanje slozenih atributa tekuceg objekta person u ldap formatu
	private StringBuffer outputComposedAttributes(){
		StringBuffer buf = new StringBuffer();
		// Always emits cn, o and eduPersonPrincipalName lines, then one
		// rsEduPersonScopedAffiliation line per value when any exist.
		String tmp = "cn: "+person.getCn()+"\n";
		buf.append(tmp);
		tmp = "o: " + person.getO() + "\n";
		buf.append(tmp);
		tmp = "eduPersonPrincipalName: " + person.getEduPersonPrincipalName() + "\n";
		buf.append(tmp);
		String[] affs = person.getRsEduPersonScopedAffiliation();
		if (affs!=null){
			for (String aff : affs){
				tmp = "rsEduPersonScopedAffiliation: "+aff + "\n";
				buf.append(tmp);
			}
		}
		else{
			return buf;
		}
		return buf;
	}
	
	// setuje LdapPerson na odgovarajuca mesta prosledjenu vrednost za prosledjen
	// token. Vraca String zapisan u formatu .ldif (tj. "atribut: vrednost")
	private String setValueForAttribute(String token, Object value){
		// Matches the header name case-insensitively to a person setter and returns the LDIF line
		// "name: value", or null for unknown headers. Single-valued attributes are overwritten by
		// a later column with the same header, while multi-valued ones accumulate through
		// addValue, each value giving its own LDIF line.
		if (token.equalsIgnoreCase("sn")){
			person.setSn((String) value);
			return "sn: "+value;
		}
		else if (token.equalsIgnoreCase("givenName")){
			person.setGivenName((String) value);
			return "givenName: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonUniqueNumber")){
			person.setRsEduPersonUniqueNumber(addValue(person.getRsEduPersonUniqueNumber(), (String) value));
			return "rsEduPersonUniqueNumber: "+value;
		}
		else if (token.equalsIgnoreCase("uid")){
			person.setUid((String) value);
			return "uid: "+value;
		}
		else if (token.endsWith("userPassword")){
			// Matched with a case-sensitive endsWith, so a header such as "{X}userPassword" can
			// carry a scheme prefix before the name.
			String password = (String) value;
			int ind = token.indexOf('{');//detekcija odakle moze da doje prefix za sifru
			if (ind!=-1){
				// The prefix keeps both braces: "{X}userPassword" gives "{X}"; the cell is then
				// read as hex and stored base64-encoded after it.
				String prefix = token.substring(token.indexOf('{'), token.indexOf('}')+1);
				password = getBase64FromHEX(password);
				password = prefix+password;
				person.setUserPassword(password);
			}
			else {//ako nema prefixa onda treba da se hashira sifra
				// Without a prefix the cell is plain text and is stored as a salted SHA hash; the
				// returned line reads the stored value back from person. If hashing fails,
				// userPassword stays unset and the row is rejected later.
				hashirajPass(password);
			}
			return "userPassword: "+person.getUserPassword();
		}
		else if (token.equalsIgnoreCase("rsEduPersonAffiliation")){
			person.setRsEduPersonAffiliation(addValue(person.getRsEduPersonAffiliation(), (String) value));
			return "rsEduPersonAffiliation: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonPrimaryAffiliation")){
			person.setRsEduPersonPrimaryAffiliation((String) value);
			return "rsEduPersonPrimaryAffiliation: "+value;
		}
		else if (token.equalsIgnoreCase("homePhone")){
			person.setHomePhone(addValue(person.getHomePhone(), (String) value));
			return "homePhone: "+value;
		}
		else if (token.equalsIgnoreCase("mobile")){
			person.setMobile(addValue(person.getMobile(), (String) value));
			return "mobile: "+value;
		}
		else if (token.equalsIgnoreCase("homePostalAddress")){
			person.setHomePostalAddress(addValue(person.getHomePostalAddress(), (String) value));
			return "homePostalAddress: "+value;
		}
		else if (token.equalsIgnoreCase("schacDateOfBirth")){
			person.setSchacDateOfBirth((String) value);
			return "schacDateOfBirth: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonEduLevel")){
			person.setRsEduPersonEduLevel((String) value);
			return "rsEduPersonEduLevel: "+value;
		}
		else if (token.equalsIgnoreCase("preferredLanguage")){
			person.setPreferredLanguage((String) value);
			return "preferredLanguage: "+value;
		}
		else if (token.equalsIgnoreCase("schacUserPrivateAttribute")){
			person.setSchacUserPrivateAttribute(addValue(person.getSchacUserPrivateAttribute(), (String) value));
			return "schacUserPrivateAttribute: "+value;
		}
		else if (token.equalsIgnoreCase("schacGender")){
			person.setSchacGender((String) value);
			return "schacGender: "+value;
		}
		else if (token.equalsIgnoreCase("jpegPhoto")){
			// The cell holds base64 image data; it is written back unchanged with "::", the LDIF
			// marker for base64 values. On a decode error null is returned, so no line is output
			// for it.
			BASE64Decoder decoder = new BASE64Decoder();
			try {
				byte[] decodedBytes = decoder.decodeBuffer((String) value);
				person.setJpegPhoto(decodedBytes);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return "jpegPhoto:: "+value;
		}
		else if (token.equalsIgnoreCase("labeledURI")){
			person.setLabeledURI(addValue(person.getLabeledURI(), (String) value));
			return "labeledURI: "+value;
		}
		else if (token.equalsIgnoreCase("userCertificate")){
			person.setUserCertificate(addValue(person.getUserCertificate(), (String) value));
			return "userCertificate: "+value;
		}
		else if (token.equalsIgnoreCase("eduPersonEntitlement")){
			person.setEduPersonEntitlement(addValue(person.getEduPersonEntitlement(), (String) value));
			return "eduPersonEntitlement: "+value;
		}
		else if (token.equalsIgnoreCase("eduPersonTargetedID")){
			person.setEduPersonTargetedID(addValue(person.getEduPersonTargetedID(), (String) value));
			return "eduPersonTargetedID: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonAccessPhoneNumber")){
			person.setRsEduPersonAccessPhoneNumber(addValue(person.getRsEduPersonAccessPhoneNumber(), (String) value));
			return "rsEduPersonAccessPhoneNumber: "+value;
		}
		else if (token.equalsIgnoreCase("ou")){
			person.setOu((String) value);
			return "ou: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonLocalNumber")){
			person.setRsEduPersonLocalNumber((String) value);
			return "rsEduPersonLocalNumber: "+value;
		}
		else if (token.equalsIgnoreCase("mail")){
			person.setMail(addValue(person.getMail(), (String) value));
			return "mail: "+value;
		}
		else if (token.equalsIgnoreCase("schacUserPresenceID")){
			person.setSchacUserPresenceID(addValue(person.getSchacUserPresenceID(), (String) value));
			return "schacUserPresenceID: "+value;
		}
		else if (token.equalsIgnoreCase("postalAddress")){
			person.setPostalAddress(addValue(person.getPostalAddress(), (String) value));
			return "postalAddress: "+value;
		}
		else if (token.equalsIgnoreCase("postalCode")){
			person.setPostalCode(addValue(person.getPostalCode(), (String) value));
			return "postalCode: "+value;
		}
		else if (token.equalsIgnoreCase("l")){
			person.setL(addValue(person.getL(), (String) value));
			return "l: "+value;
		}
		else if (token.equalsIgnoreCase("street")){
			person.setStreet(addValue(person.getStreet(), (String) value));
			return "street: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonAddressCode")){
			person.setRsEduPersonAddressCode(addValue(person.getRsEduPersonAddressCode(), (String) value));
			return "rsEduPersonAddressCode: "+value;
		}
		else if (token.equalsIgnoreCase("telephoneNumber")){
			person.setTelephoneNumber(addValue(person.getTelephoneNumber(), (String) value));
			return "telephoneNumber: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonExtensionNumber")){
			person.setRsEduPersonExtensionNumber(addValue(person.getRsEduPersonExtensionNumber(), (String) value));
			return "rsEduPersonExtensionNumber: "+value;
		}
		else if (token.equalsIgnoreCase("facsimileTelephoneNumber")){
			person.setFacsimileTelephoneNumber(addValue(person.getFacsimileTelephoneNumber(), (String) value));
			return "facsimileTelephoneNumber: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonDesignation")){
			person.setRsEduPersonDesignation((String) value);
			return "rsEduPersonDesignation: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonPosition")){
			person.setRsEduPersonPosition((String) value);
			return "rsEduPersonPosition: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonStudyType")){
			person.setRsEduPersonStudyType((String) value);
			return "rsEduPersonStudyType: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonStudyStatus")){
			person.setRsEduPersonStudyStatus((String) value);
			return "rsEduPersonStudyStatus: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonStaffCategory")){
			person.setRsEduPersonStaffCategory(addValue(person.getRsEduPersonStaffCategory(), (String) value));
			return "rsEduPersonStaffCategory: "+value;
		}
		else if (token.equalsIgnoreCase("rsEduPersonExpiryDate")){
			person.setRsEduPersonExpiryDate((String) value);
			return "rsEduPersonExpiryDate: "+value;
		}
		
		// Unrecognised header names end here.
		return null;
	}
	
	// hashira lozinku (UTF-8) SHA algoritmom sa slucajnom soli i upisuje je
	// u LdapPerson objekat sa prefiksom {SSHA}, kao base64 od hash-a i soli
	private void hashirajPass(String password) {
		// "SHA" selects SHA-1 from the standard providers, whose digest is 20 bytes.
		String algorithm = "SHA";
		try{
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// Eight random salt bytes, fresh for each password, so equal passwords give different
			// hashes.
			byte[] so = new byte[8];
			new SecureRandom().nextBytes(so);
			// Digest covers the password bytes followed by the salt; the result is laid out as
			// hash then salt, 20 + 8 = 28 bytes, before base64 encoding.
			md.update(password.getBytes(StandardCharsets.UTF_8));
			md.update(so);
			int duzina = md.getDigestLength();
			// copyOf pads the digest with zeros to make room, and arraycopy then fills those last
			// eight bytes with the salt.
			byte[] bytes = Arrays.copyOf(md.digest(), duzina + so.length);
			System.arraycopy(so, 0, bytes, duzina, so.length);
			BASE64Encoder base64encoder = new BASE64Encoder();
			String hash = base64encoder.encode(bytes);
			// Produces "{SSHA}" followed by the base64 of hash plus salt.
			String sifrovan = "{S"+algorithm+'}'+hash;
			person.setUserPassword(sifrovan);
			
		}
	    catch (NoSuchAlgorithmException e){
	    	// On failure nothing is stored, so proveraAtributa reports the missing password.
	    	e.printStackTrace();
	    }
	}
	
	// pretvara hex znake ulaznog stringa u niz bajtova (dva znaka po bajtu)
	// i vraca ga kodiranog u base64
	public static String getBase64FromHEX(String input) {
		 
		// Two hex chars per byte; with an odd length the last char is ignored. Example: "0aff"
		// gives bytes 0x0a and 0xff, then base64.
		byte[] barr = new byte[input.length() / 2];
		int bcnt = 0;
		// Bounding by barr.length*2 keeps charAt(i+1) in range for odd lengths.
		for (int i = 0; i < barr.length * 2; i += 2) {
	
			char c1 = input.charAt(i); // 0, 2, 4, 6, 8, 10, 12, 14, 16, 18,
									   // 20, 22, ... (svaki paran indeks)
	
			char c2 = input.charAt(i + 1);
	
			int highNibble = intFromChar(c1);
	
			int lowNibble = intFromChar(c2);
	
			barr[bcnt] = 0;
	
			// High nibble goes into the upper four bits, low nibble is ORed into the lower four:
			// '0','a' gives 0<<4 | 10 = 0x0a.
			barr[bcnt] |= (byte) ((highNibble & 0x0f) << 4);
	
			barr[bcnt] |= (byte) (lowNibble & 0x0f);
	
			bcnt++;
	
		}
	
		BASE64Encoder encoder = new BASE64Encoder();
		return encoder.encode(barr);
	}

	// vraca indeks linearne pretrage niza 'carr', cime se dobija 4-bitna
	// prezentacija ulaznog char-a, koja se kasnije upisuje u niz
	private static int intFromChar(char c) {
		
		// Lower-casing makes 'A' to 'F' match; the index found in carr is the digit value, e.g.
		// 'c' at index 12.
		char clower = Character.toLowerCase(c);
		for (int i = 0; i < carr.length; i++)
			if (clower == carr[i])
				return i;

		// Any character outside 0-9 and a-f maps to 0.
		return 0;
	
	}

	/**
	 * Hex digits in value order, so each index equals its digit's value.
	 */
	static char carr[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
	
	'a', 'b', 'c', 'd', 'e', 'f' };
}
