/*
 * Holds a manually entered rate as three strings (description, amount, unit) in one map. The map
 * can be built from typed values or from JSON. Typed getters parse the strings back on each call.
 * toJson writes the map out, and toRate turns it into a Rate of the manual charge type.
 */
package net.prilenor.payload.activities.bol;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.prilenor.payload.data.gen.Rate;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.JsonUtil;

public class RateDraft
{
    private final Map<String, String> values;

    public RateDraft(String description, Double amount, Defaults.MeasureUnit unit)
    {
        super();
        // Capacity 3 with load factor 3.0 lets the three fixed keys fit without a resize.
        values = new HashMap<>( 3, 3.0F );
        values.put( "description", description );
        // Null amounts and units are stored as null rather than as the text "null", so the getters
        // can map them back to null.
        values.put( "amount", Optional.ofNullable( amount ).map( Object::toString ).orElse( null ) );
        values.put( "unit", Optional.ofNullable( unit ).map( Defaults.MeasureUnit::toString ).orElse( null ) );
    }

    public RateDraft(String json)
    {
        super();
        values = new HashMap<>( 3, 3.0F );
        // When the JSON does not parse to a map, the map stays empty and every getter returns
        // null.
        loadFrom( json );
    }

    private void loadFrom(String json)
    {
        Map values = JsonUtil.parseMap( json );
        if ( values == null) return;
        // Each value is cast to String, so JSON that holds a number here makes the cast throw
        // ClassCastException.
        this.values.put( "description", (String) values.get( "description" ) );
        this.values.put( "amount", (String) values.get( "amount" ) );
        this.values.put( "unit", (String) values.get( "unit" ) );
    }

    public Double getAmount()
    {
        return Optional.ofNullable(values.get( "amount" ))
                .map( Double::valueOf ).orElse( null);
    }

    public String getDescription()
    {
        return values.getOrDefault( "description", null );
    }

    public Rate toRate()
    {
        Rate rate = new Rate();
        rate.setName( getDescription() );
        // Every rate built from a draft has the MANUAL charge type, whatever was entered.
        rate.setType( Defaults.ChargeType.MANUAL.toString() );
        rate.setAmount( getAmount() );
        rate.setUnit( getUnit().toString() );

        return rate;
    }

    public Defaults.MeasureUnit getUnit()
    {
        // The stored text is upper-cased before valueOf, so lowercase unit text still matches an
        // enum constant. Text that matches no constant throws IllegalArgumentException.
        return Optional.ofNullable( values.get( "unit" ) )
                .map( String::toUpperCase )
                .map( Defaults.MeasureUnit::valueOf )
                .orElse( null );
    }

    public String toJson()
    {
        return JsonUtil.toPrettyJson( values );
    }
}
