package proover;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: the proover package's functions over the account's proovers,
 * kept in memory in the order they were created. A proover created is one the list then holds; a
 * search keeps those whose name, email or phone holds the search text, ignoring case.
 */
@Implements(Proover.class)
public class ShadowProover {
	static final List<Struct> proovers = new ArrayList<>();

	@Implementation
	protected static Struct createLightProover(String firstName, String lastName, String email, String phone) {
		Struct proover = new Struct();
		ShadowStruct fields = Shadow.extract(proover);
		fields.firstName = firstName;
		fields.lastName = lastName;
		fields.email = email;
		fields.phone = phone;
		synchronized (proovers) {
			proovers.add(proover);
		}
		return proover;
	}

	/** The page of at most limit proovers that match search, from position offset of the matches. */
	@Implementation
	protected static Proovers search(String search, long offset, long limit) {
		String text = search.toLowerCase(Locale.ROOT);
		Proovers page = new Proovers();
		List<Struct> items = ((ShadowProovers) Shadow.extract(page)).items;
		long skipped = 0;
		synchronized (proovers) {
			for (Struct proover : proovers) {
				if (items.size() == limit) break;
				if (((ShadowStruct) Shadow.extract(proover)).matches(text) && skipped++ >= offset) items.add(proover);
			}
		}
		return page;
	}
}
