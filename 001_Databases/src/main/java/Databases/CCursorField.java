package Databases;

import MivoTro.InvalidOperationException;
import MivoTro.Strings;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

/**
 * Rappresenta un campo di un filtro
 */
public class CCursorField<T> implements ICopyObject<CCursorField<T>>, IFinSeAXMLSerializable {

    private boolean m_IsSet;
    private T m_Value;
    private T m_Value1;
    private String m_FieldName;
    private adDataTypeEnum m_DataType;
    private OP m_Operator;
    private boolean m_IncludeNulls;
    private SortEnum m_SortOrder;
    private int m_SortPriority;

    public CCursorField() {
        super();
        //Assegno i valori di default
        m_Operator = OP.OP_EQ;
        m_DataType = adDataTypeEnum.adUserDefined;
        m_Value = null;
        m_Value1 = null;
        m_IsSet = false;
        m_IncludeNulls = false;
        m_SortPriority = -1;
        m_SortOrder = SortEnum.SORT_NOTSET;
    }

    /**
     * Costruttore
     *
     * @param [In] name Nome del campo
     */
    public CCursorField(String name) {
        //Valori di default (il tipo di dato si ricava dal primo valore assegnato)
        this();
        //Sbianco il nome
        m_FieldName = Strings.Trim(name);
    }

    /**
     * Costruttore
     *
     * @param [In] name Nome del campo
     * @param [In] tType Tipo di dato
     */
    public CCursorField(String name, adDataTypeEnum tType) {
        this(name, tType, OP.OP_EQ, false);
    }

    /**
     * Costruttore
     *
     * @param [In] name Nome del campo
     * @param [In] tType Tipo di dato
     * @param [In] op Operatore
     */
    public CCursorField(String name, adDataTypeEnum tType, OP op) {
        this(name, tType, op, false);
    }

    /**
     * Costruttore
     *
     * @param [In] name Nome del campo
     * @param [In] tType Tipo di dato
     * @param [In] op Operatore
     * @param [In] nullable Abilita i valori a null
     */
    public CCursorField(String name, adDataTypeEnum tType, OP op, boolean nullable) {
        this();
        //Assegno la proprietà
        m_FieldName = name;
        m_DataType = tType;
        m_Operator = op;
        m_IncludeNulls = nullable;
    }

    /**
     * Valore di questa proprietà (@todo individuare il tipo di valore per la proprietà)
     */
    public T getValue() {
        return m_Value;
    }

    public void setValue(T value) {
        SetDataTypeFrom(value);
        //Memorizzo la proprietà
        m_Value = value;
        //Valorizzo
        m_IsSet = true;
    }

    /**
     * Rappresenta il secondo tipo di chiave se il filtro è di tipo Between
     */
    public T getValue1() {
        return m_Value1;
    }

    public void setValue1(T value) {
        SetDataTypeFrom(value);
        //Memorizzo il valore
        m_Value1 = value;
        //Valorizzo
        m_IsSet = true;
    }

    /**
     * Valore del campo in filtro se il tipo di operatore è between
     *
     * @param [In] min Valore minimo
     * @param [In] max Valore massimo
     */
    public void Between(T min, T max) {
        //Assegno l'operatore
        m_Operator = OP.OP_BETWEEN;
        SetDataTypeFrom(min);
        //Assegno il valore minimo
        m_Value = min;
        //Assegno il valore massimo
        m_Value1 = max;
        //Valorizzo
        m_IsSet = true;
    }

    //Un campo dichiarato per nome prende il tipo di dato dal primo valore assegnato
    private void SetDataTypeFrom(T value) {
        if (m_DataType == adDataTypeEnum.adUserDefined && value != null) {
            m_DataType = DBUtils.GetADOType(value.getClass());
        }
    }

    /**
     * Indica se la proprietà è stata valorizzata o meno
     */
    public boolean IsSet() {
        return m_IsSet;
    }

    /**
     * Se true è un'espressione, se false è un campo
     */
    public boolean IsExpression() {
        //Se la stringa contiene la parentesi aperta, sono un'espressione
        if (Strings.InStr(m_FieldName, "(") > 0) {
            //Espressione
            return true;
        }
        //Campo classico
        return false;
    }

    //Annullo
    public void Clear() {
        m_Value = null;
        m_Value1 = null;
        m_IsSet = false;
    }

    /**
     * Operatore di uguaglianza
     */
    public OP getOperator() {
        return m_Operator;
    }

    public void setOperator(OP value) {
        m_Operator = value;
    }

    /**
     * Include i Null nel group delle selezioni
     */
    public boolean getIncludeNulls() {
        return m_IncludeNulls;
    }

    public void setIncludeNulls(boolean value) {
        m_IncludeNulls = value;
    }

    /**
     * Tipo di dato della proprietà
     */
    public adDataTypeEnum getDataType() {
        return m_DataType;
    }

    public void setDataType(adDataTypeEnum value) {
        m_DataType = value;
    }

    /**
     * Nome del campo (a volte è un'espressione)
     */
    public String getFieldName() {
        return m_FieldName;
    }

    private String GetOperatorString() {

        String ret = "";

        //Casistiche
        switch (m_Operator) {
            case OP_EQ: {
                ret = "=";
                break;
            }
            case OP_NE: {
                ret = "<>";
                break;
            }
            case OP_GE: {
                ret = ">=";
                break;
            }
            case OP_LE: {
                ret = "<=";
                break;
            }
            case OP_LT: {
                ret = "<";
                break;
            }
            case OP_GT: {
                ret = ">";
                break;
            }
            case OP_LIKE: {
                ret = "Like";
                break;
            }
            case OP_NOTLIKE: {
                ret = "Not Like";
                break;
            }
            case OP_BETWEEN: {
                ret = "Between";
                break;
            }
        }

        //Restituisco
        return ret;

    }

    private java.lang.String GetFieldNameInternal() {
        if (IsExpression()) {
            return getFieldName();
        } else {
            return "[" + Strings.Replace(getFieldName(), "]", "]]") + "]";
        }
    }

    /**
     * Ordinamento del campo nell'insieme dei campi in filtro
     */
    public SortEnum getSortOrder() {
        return m_SortOrder;
    }

    public void setSortOrder(SortEnum value) {
        m_SortOrder = value;
    }

    /**
     * Priorità di sorting nell'insieme dei campi
     */
    public int getSortPriority() {
        return m_SortPriority;
    }

    public void setSortPriority(int value) {
        m_SortPriority = value;
    }

    public String GetSQL() throws InvalidOperationException {

        String ret = GetFieldNameInternal();

        //Se il nome contiene i segnaposto %OP% e %VALUE%
        if (Strings.InStr(ret, "%OP%") > 0 && Strings.InStr(ret, "%VALUE%") > 0) {
            //Se null
            if (m_Value == null) {
                //Casistiche
                switch (m_Operator) {
                    case OP_NE: {
                        ret = "Not (" + Strings.Replace(Strings.Replace(ret, "%OP%", "Is"), "%VALUE%", "Null") + ")";
                        break;
                    }
                    case OP_EQ: {
                        ret = Strings.Replace(Strings.Replace(ret, "%OP%", "Is"), "%VALUE%", "Null");
                        break;
                    }
                    default:
                        throw new InvalidOperationException("CCursorField: Operatore non valido su NULL");
                }
            } else {
                //Ricavo l'operatore
                String opStr = GetOperatorString();
                //Casistiche sulla base del tipo di dato
                switch (DBUtils.GetDataTypeFamily(m_DataType)) {
                case DBBOOLEAN_TYPE: {
                    //Se uguale like
                    if (Strings.EQ(opStr, "Like")) {
                        opStr = "=";
                    }
                    //Se uguale Not like
                    if (Strings.EQ(opStr, "Not Like")) {
                        opStr = "<>";
                    }
                    //Sostituisco il valore
                    ret = Strings.Replace(ret, "%OP%", opStr);
                    ret = Strings.Replace(ret, "%VALUE%", DBUtils.DBBool(m_Value) + (Strings.EQ(opStr, "Between") ? " And " + DBUtils.DBBool(m_Value1) : ""));
                    break;
                }
                case DBTEXT_TYPE: {
                    //Se uguale L'operatore è LIKE
                    if (Strings.EQ(opStr, "Like")) {
                        //Modifico l'operatore
                        ret = Strings.Replace(ret, "%OP%", opStr);
                        ret = Strings.Replace(ret, "%VALUE%", "'%" + Strings.Replace((String) m_Value, "'", "''") + "%'");
                    } else {
                        //Se uguale L'operatore è NOT LIKE
                        if (Strings.EQ(opStr, "Not Like")) {
                            //Modifico l'operatore
                            ret = Strings.Replace(ret, "%OP%", "Like");
                            ret = Strings.Replace(ret, "%VALUE%", "'%" + Strings.Replace((String) m_Value, "'", "''") + "%'");
                            ret = "Not (" + ret + ")";
                        } else {
                            //Sostituisco il tutto
                            ret = Strings.Replace(ret, "%OP%", opStr);
                            //Sostituisco
                            ret = Strings.Replace(ret, "%VALUE%", DBUtils.DBString(m_Value) + (Strings.EQ(opStr, "Between") ? " And " + DBUtils.DBString(m_Value1) : ""));
                        }
                    }
                    break;
                }
                case DBDATETIME_TYPE: {
                    //Se between
                    if (Strings.EQ(opStr, "Between")) {
                        //Sostituisco il operatore
                        ret = Strings.Replace(ret, "%OP%", opStr);
                        //Sostituisco
                        ret = Strings.Replace(ret, "%VALUE%", DBUtils.DBDate(m_Value) + " AND " + DBUtils.DBDate(m_Value1));
                    } else {
                        //Se uguale l'operatore è LIKE
                        if (Strings.EQ(opStr, "Like")) {
                            opStr = "=";
                        }
                        //Se uguale L'operatore è NOT LIKE
                        if (Strings.EQ(opStr, "Not Like")) {
                            opStr = "<>";
                        }
                        //Sostituisco l'operatore
                        ret = Strings.Replace(ret, "%OP%", opStr);
                        //Sostituisco
                        ret = Strings.Replace(ret, "%VALUE%", DBUtils.DBDate(m_Value));
                    }
                    break;
                }
                case DBNUMERIC_TYPE: {
                    //Se uguale L'operatore è LIKE
                    if (Strings.EQ(opStr, "Like")) {
                        opStr = "=";
                    }
                    //Se uguale L'operatore è NOT LIKE
                    if (Strings.EQ(opStr, "Not Like")) {
                        opStr = "<>";
                    }
                    //Sostituisco l'operatore
                    ret = Strings.Replace(ret, "%OP%", opStr);
                    //Sostituisco
                    ret = Strings.Replace(ret, "%VALUE%", DBUtils.DBNumber(m_Value) + (Strings.EQ(opStr, "Between") ? " And " + DBUtils.DBNumber(m_Value1) : ""));
                    break;
                }
                case DBBINARY_TYPE: {
                    //Segnalo l'errore
                    throw new InvalidOperationException("CCursorField: Tipo di dato binario non implementato nel cursore");
                }
                default:
                    //Segnalo al chiamante
                    throw new InvalidOperationException("CCursorField: Tipo di dato non supportato nel cursore");
            }
            //Se devo includere i nulls
            if (m_IncludeNulls) {
                //Accodo i nulls
                ret = ret + " Or (" + Strings.Replace(Strings.Replace(GetFieldNameInternal(), "%OP%", " Is "), "%VALUE%", " Null") + ")";
            }
            }
        } //Altrimenti confronto diretto sul campo
        else {
            //Se il valore non è null
            if (m_Value != null) {
                //Ricavo l'operatore
                String opStr = GetOperatorString();
                //Casistiche sulla base del tipo di dato
                switch (DBUtils.GetDataTypeFamily(m_DataType)) {
                    case DBNUMERIC_TYPE: {
                        //Se between
                        if (Strings.EQ(opStr, "Between")) {
                            ret = "";
                            ret = ret + GetFieldNameInternal() + " Between " + DBUtils.DBNumber(m_Value) + " And "
                                    + DBUtils.DBNumber(m_Value1);
                        } else {//Un operatore normale
                            //Se uguale
                            //operatore1 = LIKE
                            if (Strings.EQ(opStr, "Like")) {
                                opStr = "=";
                            } //Se uguale NOT LIKE
                            if (Strings.EQ(opStr, "Not Like")) {
                                opStr = "<>";
                            }
                            //Sbianco il tutto
                            ret = "";
                            //Campo, operatore e valore
                            ret = ret + GetFieldNameInternal() + " " + opStr + " " + DBUtils.DBNumber(m_Value);
                        }
                        break;
                    }
                    case DBDATETIME_TYPE: {
                        //Se between
                        if (Strings.EQ(opStr, "Between")) {
                            ret = "";
                            ret = ret + GetFieldNameInternal() + " Between " + DBUtils.DBDate(m_Value) + " And "
                                    + DBUtils.DBDate(m_Value1);
                        } else {
                            //Se uguale
                            //operatore = like
                            if (Strings.EQ(opStr, "Like")) {
                                opStr = "=";
                            }
                            //Se uguale
                            //Operatore = Not like
                            if (Strings.EQ(opStr, "Not Like")) {
                                opStr = "<>";
                            }
                            //Sbianco
                            ret = "";
                            //Campo, operatore e valore
                            ret = ret + GetFieldNameInternal() + " " + opStr + " " + DBUtils.DBDate(m_Value);
                        }
                        break;
                    }
                    case DBBOOLEAN_TYPE: {
                        //Se between
                        if (Strings.EQ(opStr, "Between")) {
                            ret = "";
                            ret = ret + GetFieldNameInternal() + " Between " + DBUtils.DBBool(m_Value) + " And "
                                    + DBUtils.DBBool(m_Value1);
                        } else {
                            //Operatore like
                            //Operatore = Not like
                            if (Strings.EQ(opStr, "Like")) {
                                opStr = "=";
                            }
                            if (Strings.EQ(opStr, "Not Like")) {
                                opStr = "<>";
                            }
                            ret = "";
                            ret = ret + GetFieldNameInternal() + " " + opStr + " " + DBUtils.DBBool(m_Value);
                        }
                        break;
                    }
                    case DBTEXT_TYPE: {
                        //Se between
                        if (Strings.EQ(opStr, "Between")) {
                            ret = "";
                            ret = ret + GetFieldNameInternal() + " Between " + DBUtils.DBString(m_Value) + " And "
                                    + DBUtils.DBString(m_Value1);
                        } else {//Altrimenti relazione binaria
                            //Se uguale operatore è like
                            ret = "";
                            if (Strings.EQ(opStr, "Like")) {
                                //Operatore like
                                ret = ret + GetFieldNameInternal() + " Like '%" + Strings.Replace((String) m_Value, "'", "''")
                                        + "%'";
                            } else {//Se uguale operatore è NOT LIKE
                                if (Strings.EQ(opStr, "Not Like")) {
                                    ret = ret + "Not (" + GetFieldNameInternal() + " Like '%"
                                            + Strings.Replace((String) m_Value, "'", "''") + "%')";
                                } else {//Operatore non like
                                    ret = ret + GetFieldNameInternal() + " " + opStr + " " + DBUtils.DBString(m_Value);
                                }
                            }
                        }
                        break;
                    }
                    case DBBINARY_TYPE: {
                        //Segnalo l'errore
                        throw new InvalidOperationException("CCursorField: Tipo di dato binario non implementato nel cursore");
                    }
                    default:
                        //Segnalo al chiamante
                        throw new InvalidOperationException("CCursorField: Tipo di dato non supportato nel cursore");
                }
                //Se includo nulli
                if (m_IncludeNulls) {
                    ret = ret + " Or (" + GetFieldNameInternal() + " Is Null)";
                }
            } else {
                //Casistiche
                switch (m_Operator) {
                    case OP_NE: {
                        ret = "Not (" + GetFieldNameInternal() + " Is Null)";
                        break;
                    }
                    case OP_EQ: {
                        ret = GetFieldNameInternal() + " Is Null";
                        break;
                    }
                    default:
                        throw new InvalidOperationException("CCursorField: Operatore non valido su NULL");
                }
            }
        }

        //Restituisco
        return "(" + ret + ")";

    }

    
    @Override
    public CCursorField<T> CopyFrom(CCursorField<T> from) {

        //Valorizzo myself
        m_FieldName = from.m_FieldName;
        m_DataType = from.m_DataType;
        m_Operator = from.m_Operator;
        m_IncludeNulls = from.m_IncludeNulls;
        m_SortOrder = from.m_SortOrder;
        m_SortPriority = from.m_SortPriority;
        m_Value = from.m_Value;
        m_Value1 = from.m_Value1;
        m_IsSet = from.m_IsSet;

        //Restituisco
        return this;

    }

    @Override
    public void SetFieldInternal(String fieldName, Object fieldValue) {
        if (Strings.EQ(fieldName, "m_IsSet")) {
            m_IsSet = XML_2.DeserializeBoolean(fieldValue);
        } else if (Strings.EQ(fieldName, "m_FieldName")) {
            m_FieldName = XML_2.DeserializeString(fieldValue);
        } else if (Strings.EQ(fieldName, "m_DataType")) {
            m_DataType = adDataTypeEnum.valueOf(XML_2.DeserializeInteger(fieldValue));
        } else if (Strings.EQ(fieldName, "m_Operator")) {
            m_Operator = OP.valueOf(XML_2.DeserializeInteger(fieldValue));
        } else if (Strings.EQ(fieldName, "m_IncludeNulls")) {
            m_IncludeNulls = XML_2.DeserializeBoolean(fieldValue);
        } else if (Strings.EQ(fieldName, "m_SortOrder")) {
            m_SortOrder = SortEnum.valueOf(XML_2.DeserializeInteger(fieldValue));
        } else if (Strings.EQ(fieldName, "m_SortPriority")) {
            m_SortPriority = XML_2.DeserializeInteger(fieldValue);
        } else if (Strings.EQ(fieldName, "m_Value")) {
            //Casistiche
            switch (DBUtils.GetDataTypeFamily(m_DataType)) {
                case DBNUMERIC_TYPE: {
                    m_Value = (T) (m_DataType == adDataTypeEnum.adInteger ? (Object) XML_2.DeserializeInteger(fieldValue) : XML_2.DeserializeNumber(fieldValue));
                    break;
                }
                case DBDATETIME_TYPE: {
                    m_Value = (T) XML_2.DeserializeDate(fieldValue);
                    break;
                }
                case DBBOOLEAN_TYPE: {
                    m_Value = (T) XML_2.DeserializeBoolean(fieldValue);
                    break;
                }
                case DBTEXT_TYPE: {
                    m_Value = (T) XML_2.DeserializeString(fieldValue);
                    break;
                }
                case DBBINARY_TYPE: {
                    //@todo Recuperare un binario
                    m_Value = (T) fieldValue;
                    break;
                }
            }
        } else if (Strings.EQ(fieldName, "m_Value1")) {
            //Casistiche
            switch (DBUtils.GetDataTypeFamily(m_DataType)) {
                case DBNUMERIC_TYPE: {
                    m_Value1 = (T) (m_DataType == adDataTypeEnum.adInteger ? (Object) XML_2.DeserializeInteger(fieldValue) : XML_2.DeserializeNumber(fieldValue));
                    break;
                }
                case DBDATETIME_TYPE: {
                    m_Value1 = (T) XML_2.DeserializeDate(fieldValue);
                    break;
                }
                case DBBOOLEAN_TYPE: {
                    m_Value1 = (T) XML_2.DeserializeBoolean(fieldValue);
                    break;
                }
                case DBTEXT_TYPE: {
                    m_Value1 = (T) XML_2.DeserializeString(fieldValue);
                    break;
                }
                case DBBINARY_TYPE: {
                    //@todo Recuperare un binario
                    m_Value1 = (T) fieldValue;
                    break;
                }
            } //Altrimenti non se ne fa niente
        }
        //Altrimenti non se ne fa niente
    }

    @Override
    public void XMLSerialize(XMLWriter writer) throws Exception {

        writer.WriteTag("m_IsSet", m_IsSet);
        writer.WriteTag("m_FieldName", m_FieldName);
        writer.WriteTag("m_DataType", m_DataType);
        writer.WriteTag("m_Operator", m_Operator);
        writer.WriteTag("m_IncludeNulls", m_IncludeNulls);
        writer.WriteTag("m_SortOrder", m_SortOrder);
        writer.WriteTag("m_SortPriority", m_SortPriority);
        writer.BeginTag("m_Value");
        if(m_Value!=null){
                    //Casistiche
                    switch (DBUtils.GetDataTypeFamily(m_DataType)) {
                        case DBNUMERIC_TYPE: {
                            writer.Write(DBUtils.DBNumber(m_Value));
                            break;
                        }
                        case DBDATETIME_TYPE: {
                            writer.Write(m_Value);
                            break;
                        }
                        case DBBOOLEAN_TYPE: {
                            writer.Write((Boolean)m_Value);
                            break;
                        }
                        case DBTEXT_TYPE: {
                            writer.Write((String)m_Value);
                            break;
                        }
                        case DBBINARY_TYPE: {
                            writer.Write(m_Value);
                            break;
                        }
                        default:
                            break;
                    }
        }
        writer.EndTag();
        writer.BeginTag("m_Value1");
        if(m_Value1!=null){
                    //Casistiche
                    switch (DBUtils.GetDataTypeFamily(m_DataType)) {
                        case DBNUMERIC_TYPE: {
                            writer.Write(DBUtils.DBNumber(m_Value1));
                            break;
                        }
                        case DBDATETIME_TYPE: {
                            writer.Write(m_Value1);
                            break;
                        }
                        case DBBOOLEAN_TYPE: {
                            writer.Write((Boolean)m_Value1);
                            break;
                        }
                        case DBTEXT_TYPE: {
                            writer.Write((String)m_Value1);
                            break;
                        }
                        case DBBINARY_TYPE: {
                            writer.Write(m_Value1);
                            break;
                        }
                        default:
                            break;
                    }
        }
        writer.EndTag();
    }

}
