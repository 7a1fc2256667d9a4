package proover;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: proover.Proovers, one page of proovers that a search gave.
 */
@Implements(Proovers.class)
public class ShadowProovers {
	static final AtomicInteger refnums = new AtomicInteger();
	final List<Struct> items = new ArrayList<>();
	@Implementation protected static int __New() { return refnums.incrementAndGet(); }
	@Implementation protected long count() { return items.size(); }
	@Implementation protected Struct get(long index) { return index >= 0 && index < items.size() ? items.get((int) index) : null; }
}
