/*
 * Holds named settings in a keyed collection that can be bound to an owner object. Binding happens
 * through Initialize: it clears the collection and, when the owner has a non-zero id, fills it
 * from a remote LoadSettings call that returns serialized CSetting objects. While bound, inserts
 * attach the owner to the setting, and each write or removal is saved or deleted at once. While
 * unbound, changes stay in memory. The typed getters return a default when the key is missing or
 * its value counts as null under Types.IsNull.
 */
package Sistema;

import Databases.DBUtils;

import MivoTro.ArgumentNullException;
import MivoTro.CKeyCollection;
import MivoTro.DateTime;
import MivoTro.RPC;
import MivoTro.Types;

import XML.XML_2;

import java.util.Date;

public class CSettings extends CKeyCollection<CSetting> {
	
	/**
	 * Null means unbound: setters and RemoveSetting then change memory only, and OnInsert attaches
	 * no owner.
	 */
	Object m_Owner = null;

	public CSettings(){ }
	
	/**
	 * Requires a non-null owner (Initialize throws ArgumentNullException) and performs the remote
	 * load during construction.
	 */
	public CSettings(Object owner) throws Exception{
		this();
		Initialize(owner);
	}
	
	public Object getValue(int index){
		return getItem(index).getValore();
	}
	
	/**
	 * When bound, only the one changed setting is saved, straight away.
	 */
	public void setValue(int index, Object value) throws Exception{
		getItem(index).setValore(value);
		if(m_Owner!=null) getItem(index).Save();
	}
	
	public Object getValue(String key){
		int i = super.IndexOfKey(key);
		if(i<0) return null;
		return getItem(i).getValore();
	}
	
	/**
	 * Upsert by key: a missing key gets a new setting from CreateSetting, so subclasses can supply
	 * their own type, named after the key so later IndexOfKey lookups find it.
	 */
	public void setValue(String key, Object value) throws Exception{
		int i = super.IndexOfKey(key);
		CSetting s;
		if(i<0)
		{
			s = CreateSetting();
			s.setNome(key);
			s.setValore(value);
			Add(key, s);
		}
		else{
			s = getItem(i);
			s.setValore(value);
		}
		if(m_Owner!=null) s.Save();
	}
		
	@Override
	protected void OnInsert(int index, CSetting value){
		// The owner is attached before the base insert, so the setting carries it from the moment
		// it enters the collection.
		if(m_Owner!=null) value.SetOwner(m_Owner);
		super.OnInsert(index, value);
	}

	public Integer GetValueInt(String name){
		return GetValueInt(name, 0);
	}
	
	/**
	 * A stored non-null value must be an Integer, or the cast throws ClassCastException; for
	 * example, an absent key with a default of 5 returns 5.
	 */
	public Integer GetValueInt(String name, int defaultValue){
		int i = IndexOfKey(name);
		if(i>=0 && !MivoTro.Types.IsNull(getItem(i).getValore())) 
			return (Integer)getItem(i).getValore();
		else 
			return defaultValue;
	}
	
	public String GetValueString(String name){
		return GetValueString(name, "");
	}

	public String GetValueString(String name, String defaultValue){
		int i = IndexOfKey(name);
		if(i>=0 && !MivoTro.Types.IsNull(getItem(i).getValore())) 
			return (String)getItem(i).getValore();
		else 
			return defaultValue;
	}

	public Boolean GetValueBool(String name) {
		return GetValueBool(name, false);
	}

	public Boolean GetValueBool(String name, Boolean defaultValue) {
		int i = IndexOfKey(name);
		if(i>=0 && !MivoTro.Types.IsNull(getItem(i).getValore())) 
			return (Boolean)getItem(i).getValore();
		else 
			return defaultValue;
	}
	
	public Double GetValueDouble(String name){
		return GetValueDouble(name, 0.0);
	}
	
	public Double GetValueDouble(String name, Double defaultValue){
		int i = IndexOfKey(name);
		if(i>=0 && !MivoTro.Types.IsNull(getItem(i).getValore())) 
			return (Double)getItem(i).getValore();
		else 
			return defaultValue;
	}
	
	public Date GetValueDate(String name){
		return GetValueDate(name, null);
	}

	/**
	 * Accepts either a DateTime, which is narrowed to a Date, or a plain Date.
	 */
	public Date GetValueDate(String name, Date defaultValue){
		int i = IndexOfKey(name);
		if(i>=0 && !MivoTro.Types.IsNull(getItem(i).getValore())) 
			// A value read back from the server is a DateTime
			return (getItem(i).getValore() instanceof DateTime) ? DateTime.Narrowing((DateTime)getItem(i).getValore()) : (Date)getItem(i).getValore();
		else 
			return defaultValue;
	}
	
	/**
	 * An unknown name does nothing; when bound, the remote Delete runs before RemoveAt, so if
	 * Delete throws the entry stays in memory.
	 */
	public void RemoveSetting(String name) throws Exception{
		int i = IndexOfKey(name);
		if(i<0) return;
		CSetting s = getItem(i);
		if(m_Owner!=null) s.Delete();
		RemoveAt(i);
	}
	
	public void SetValueInt(String name, Integer value) throws Exception {
		setValue(name, value);
	}

	public void SetValueString(String name, String value) throws Exception{
		setValue(name, value);
	}

	public void SetValueDouble(String name, Double value) throws Exception{
		setValue(name, value);
	}

	public void SetValueDate(String name, Date value) throws Exception{
		setValue(name, value);
	}

	public void SetValueBool(String name, Boolean value) throws Exception {
		setValue(name, value);
	}

	/**
	 * Only sets the reference, with no load and no clear.
	 */
	protected void SetOwner(Object owner) {
		m_Owner = owner;
	}
	
	protected boolean Initialize(Object owner) throws Exception{
		if(owner ==null) throw new ArgumentNullException("owner");
		// Clearing first means old entries are gone even when nothing is loaded afterwards.
		super.Clear();
		m_Owner = owner;
		// An owner whose id is 0 is left with an empty collection and makes no remote call.
		if(DBUtils.GetID(owner)!=0){
			String tmp = RPC.invokeMethod("/websvc/?_m=Sistema&_a=LoadSettings", "oid", DBUtils.GetID(owner), "otp", Types.vbTypeName(owner));
			if(!"".equals(tmp)){
				Object[] items = (Object[])XML_2.Deserialize(tmp);
				for(int i =0; i<items.length;i++){
					super.Add(((CSetting)items[i]).getNome(), (CSetting)items[i]);
				}
				return true;
			}
		}
		// Returns true on every path, whether or not anything was loaded.
		return true;
	}

	/**
	 * Factory hook used by setValue for new keys.
	 */
	protected CSetting CreateSetting(){
		return new CSetting();
	}
}
