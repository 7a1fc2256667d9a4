package proover;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: proover.Proovers, one page of proovers that a search gave.
 */
@Implements(Proovers.class)
public class ShadowProovers {
	final List<Struct> items = new ArrayList<>();
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected long count() { return items.size(); }
	@Implementation protected Struct get(long index) { return index >= 0 && index < items.size() ? items.get((int) index) : null; }
}
