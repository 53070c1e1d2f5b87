package MivoTro;

import java.util.Comparator;

/**
 * Comparatore predefinito: null prima di tutto, compareTo per i valori confrontabili tra loro
 * (i numeri per valore), 0 per lo stesso oggetto e un ordine stabile per tutto il resto.
 */
public class CDefaultComparer implements Comparator<Object> {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(Object a, Object b) {
		if (a == b) return 0;
		if (a == null) return -1;
		if (b == null) return 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Comparable && b instanceof Comparable) {
			try {
				return ((Comparable) a).compareTo(b);
			} catch (ClassCastException e) {
				// Non confrontabili tra loro
			}
		}
		int ret = a.getClass().getName().compareTo(b.getClass().getName());
		if (ret == 0) ret = Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
		return ret;
	}

}
