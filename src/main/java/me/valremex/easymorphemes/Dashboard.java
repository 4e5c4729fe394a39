/*
 * Main menu screen that routes the user to other screens of the app. Three buttons each open one
 * activity (Roots, Quiz, Rules) through the shared startNewActivity helper. A text link opens an
 * external web page instead. All wiring happens once in onCreate, so the views must be found
 * before their listeners are attached.
 */
package me.valremex.easymorphemes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dashboard extends AppCompatActivity {

    Button rootsButton, quizButton, rulesButton;
    TextView ubuntu_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        rootsButton = findViewById(R.id.rootsButton);
        quizButton = findViewById(R.id.quizButton);
        rulesButton = findViewById(R.id.rulesButton);
        ubuntu_link = findViewById(R.id.ubuntu_link);

        ubuntu_link.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // An implicit ACTION_VIEW intent with an https URI opens the page in whichever
                // browser app handles it, not inside this app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://appmaker.example"));
                startActivity(intent);
            }
        });

        rootsButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startNewActivity(Roots.class);
            }
        });

        quizButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startNewActivity(Quiz.class);
            }
        });

        rulesButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                startNewActivity(Rules.class);
            }
        });


    }

    /**
     * Builds an explicit intent for the given activity class and starts it on top of the
     * dashboard. The dashboard is not finished, so Back returns here.
     */
    private void startNewActivity(Class nextClass) {
        Intent intent = new Intent(this,nextClass);
        startActivity(intent);
    }
}
