package proover;

import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: proover.Struct, one proover (a contact of the account) with
 * its name, email and phone.
 */
@Implements(Struct.class)
public class ShadowStruct {
	String firstName;
	String lastName;
	String email;
	String phone;
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected String getFirstName() { return firstName; }
	@Implementation protected String getLastName() { return lastName; }
	@Implementation protected String getEmail() { return email; }
	@Implementation protected String getPhone() { return phone; }

	boolean matches(String text) {
		for (String field : new String[] {firstName, lastName, email, phone}) {
			if (field != null && field.toLowerCase(Locale.ROOT).contains(text)) return true;
		}
		return false;
	}
}
