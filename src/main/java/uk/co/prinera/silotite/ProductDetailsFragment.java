/*
 * Inflates the details layout and fills its title and body from the fragment's argument bundle.
 */
package uk.co.prinera.silotite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the title and body of the product that its arguments (the intent's extras) describe.
 */
public class ProductDetailsFragment extends Fragment {
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View rootView = inflater.inflate( R.layout.product_details, container, false );
        // The arguments must be set before the view is created, because a null bundle fails on the
        // next line. A missing "title" shows empty, and a missing "body" falls back to "" so
        // Html.fromHtml always gets a string.
        Bundle arguments = getArguments();
        ((TextView) rootView.findViewById( R.id.product_title )).setText( arguments.getString( "title" ) );
        // The body is the site's HTML content.
        ((TextView) rootView.findViewById( R.id.product_body )).setText( Html.fromHtml( arguments.getString( "body", "" ) ) );
        return rootView;
    }
}
