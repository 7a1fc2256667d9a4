/*
 * Holds one price line's damage id, process id, format, prices and discounts as plain fields, each
 * getter returning what its setter last stored.
 */
package report;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: report.ProcessInfos, one price line of a process (see
 * Process.addInfos): the damage it prices and its prices.
 */
@Implements(ProcessInfos.class)
public class ShadowProcessInfos {
	long damageID;
	long italyProcessID;
	String format;
	double price;
	double sellPrice;
	double discountAmount;
	double discountPercentage;
	@Implementation protected static int __New() { return Records.newRefnum(); }
	@Implementation protected long getDamageID() { return damageID; }
	@Implementation protected void setDamageID(long v) { damageID = v; }
	@Implementation protected long getItalyProcessID() { return italyProcessID; }
	@Implementation protected void setItalyProcessID(long v) { italyProcessID = v; }
	@Implementation protected String getFormat() { return format; }
	@Implementation protected void setFormat(String v) { format = v; }
	@Implementation protected double getPrice() { return price; }
	@Implementation protected void setPrice(double v) { price = v; }
	@Implementation protected double getSellPrice() { return sellPrice; }
	@Implementation protected void setSellPrice(double v) { sellPrice = v; }
	@Implementation protected double getDiscountAmount() { return discountAmount; }
	@Implementation protected void setDiscountAmount(double v) { discountAmount = v; }
	@Implementation protected double getDiscountPercentage() { return discountPercentage; }
	@Implementation protected void setDiscountPercentage(double v) { discountPercentage = v; }
}
