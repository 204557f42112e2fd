/*
 * Signs on to the sample cube as the viewer. It prints one stored cell, whether that user may read
 * the matching Budget cell, and the properties of each descendant of Product in outline order.
 */
package example;

import com.essbase.api.metadata.IEssMember;
import com.renrarix.essbase.CellAccessChecker;
import com.renrarix.essbase.MemberUtil;
import com.renrarix.essbase.OutlineUtil;
import com.renrarix.essbase.ValueRetrieve;
import com.renrarix.essbase.primitives.CubeTarget;

/** The README's example: a caller reading the stand-in server's sample cube. */
public class ReadSample {
	public static void main(String[] args) throws Exception {
		CubeTarget sample = new CubeTarget("localhost", "viewer", "viewpass", false, "Sample", "Basic");
		System.out.println("Sales, Jan, Cola, Actual = "
				+ new ValueRetrieve("Sales", "Jan", "Cola", "Actual").get(sample));
		System.out.println("May read Sales, Jan, Cola, Budget: "
				+ new CellAccessChecker("Sales", "Jan", "Cola", "Budget").get(sample));
		// membersFor throws if Product is not in the outline.
		for (IEssMember member : OutlineUtil.membersFor(sample, "Product")) {
			System.out.println(MemberUtil.getMemberProperties(member));
		}
	}
}
