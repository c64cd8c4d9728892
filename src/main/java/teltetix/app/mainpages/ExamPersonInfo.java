/*
 * Collects a student's location and school details before adding exams: the province comes from
 * the user object passed in the launching intent, cities load for that province, schools load
 * whenever a city is chosen, and a fixed list of 45 grade-class labels fills the class spinner.
 * Three AsyncTasks run in a chain, cities then schools then the save, and share the activity's
 * Citys, Schools and User fields. The next button works only once schools have loaded. It
 * validates the two rates and the student count, writes them into User, saves through the API with
 * the stored session id, and on success moves to AddExamPage.
 */
package teltetix.app.mainpages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syverio.inventiveapp.R;
import com.umeng.analytics.MobclickAgent;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.normalclass.user;

public class ExamPersonInfo extends Activity {
    private Context context;
    private ImageView btnBack;
    private TextView provinceName;
    private Spinner cityName, school, grades;
    private ArrayAdapter<String> adapterforCitys, adapterforSchool, adapterforGrades;
    private EditText fstRate, scdRate, stuNum;
    private TextView next;
    private String[] Schools, Citys;
    /**
     * Three grade labels; each is combined with class numbers 1 to 15 to give 45 class entries, so
     * position / 15 picks the grade.
     */
    private String grade[] = {"高一", "高二", "高三"};
    private user User;

    private SharedPreferences sp;
    private String sessionId;

    private TeltetixAPI teltetixAPI;

    /**
     * Kept as fields rather than locals because stuNums is read again by MyupdateUserTask when it
     * builds the intent for the next page.
     */
    private String fstRates = "", scdRates = "", stuNums = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_location);

        context = this;

        teltetixAPI = new TeltetixAPI(context);

        sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);

        // Session id saved under SessionId, empty if none is stored; it is passed unchanged to
        // updateUser when saving.
        sessionId = sp.getString("SessionId", "");

        // The caller must put a user under personInfo; it is dereferenced below without a null
        // check, and every later step edits this same object.
        User = (user) getIntent().getSerializableExtra("personInfo");

        provinceName = (TextView) findViewById(R.id.personal_class_info_city);

        cityName = (Spinner) findViewById(R.id.personal_class_info_town);

        fstRate = (EditText) findViewById(R.id.personal_class_info_rate1);

        scdRate = (EditText) findViewById(R.id.personal_class_info_rate2);

        stuNum = (EditText) findViewById(R.id.personal_class_school_stuNum);

        school = (Spinner) findViewById(R.id.personal_class_info_highschool);

        grades = (Spinner) findViewById(R.id.personal_class_info_class);

        btnBack = (ImageView) findViewById(R.id.location_btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExamPersonInfo.this.finish();
            }
        });

        next = (TextView) findViewById(R.id.location_btn_next);

        provinceName.setText(User.getProvince());
        // Starts the chain: the city list for the user's province number is fetched off the main
        // thread, and the rest of the page is set up after it returns.
        MygetCitysTask m1 = new MygetCitysTask();
        m1.execute(User.getProvinceNum());

    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);

    }

    class MygetCitysTask extends AsyncTask<String, Integer, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // Stored in the field as well as returned, because the schools task and the next
            // button index into Citys by spinner position.
            Citys = teltetixAPI.getCitys(params[0]);
            return Citys;
        }

        @Override
        protected void onPostExecute(String[] result) {
            adapterforCitys = new ArrayAdapter<String>(ExamPersonInfo.this,
                    android.R.layout.simple_spinner_item, Citys);
            adapterforCitys
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cityName.setAdapter(adapterforCitys);
            // Preselects the saved city by exact string match; if none matches, the spinner keeps
            // its first item. getCity() must not return null here.
            if ((!User.getCity().equals("")) && (User.getCity().length() > 0))
                for (int i = 0; i < Citys.length; i++) {
                    if (User.getCity().equals(Citys[i])) {
                        cityName.setSelection(i);
                        break;
                    }
                }
            // Attached after the adapter and selection are set; the spinner also reports its
            // current selection to this listener, so schools load for the preselected city and
            // again each time the user picks another.
            cityName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parrent, View view,
                                           int position, long id) {
                    MygetSchoolsTask m2 = new MygetSchoolsTask();
                    // The position travels as a string and is parsed back into an index into
                    // Citys.
                    m2.execute(position + "");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            super.onPostExecute(result);
        }

    }

    class MygetSchoolsTask extends AsyncTask<String, Integer, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // Citys must already hold the list the position came from. Schools is replaced only
            // with the adapter, so next always reads the list the school spinner shows.
            return teltetixAPI.getSchools(Citys[Integer.parseInt(params[0])]);
        }

        @Override
        protected void onPostExecute(String[] result) {
            Schools = result;

            adapterforSchool = new ArrayAdapter<String>(ExamPersonInfo.this,
                    android.R.layout.simple_spinner_item, Schools);
            adapterforSchool
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            school.setAdapter(adapterforSchool);
            // Same exact-match preselection as for cities, using the user's saved school;
            // getSchool() must not return null.
            if ((!User.getSchool().equals("")) && (User.getSchool().length() > 0))
                for (int i = 0; i < Schools.length; i++) {
                    if (User.getSchool().equals(Schools[i])) {
                        school.setSelection(i);
                        break;
                    }
                }

            // The label for grade i and class j goes to index i * 15 + j; for example i = 1, j = 2
            // lands at 17, the third class of the second grade.
            String[] classes = new String[45];
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 15; j++)
                    classes[i * 15 + j] = grade[i] + "(" + (j + 1) + ")班";

            adapterforGrades = new ArrayAdapter<String>(ExamPersonInfo.this,
                    android.R.layout.simple_spinner_item, classes);
            adapterforGrades
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            grades.setAdapter(adapterforGrades);

            // Installed only after schools exist, so the button does nothing before the first
            // school load; each later load replaces the listener.
            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    fstRates = fstRate.getText().toString();
                    scdRates = scdRate.getText().toString();
                    stuNums = stuNum.getText().toString();
                    int schoolPos = school.getSelectedItemPosition();
                    int classPos = grades.getSelectedItemPosition();
                    int cityPos = cityName.getSelectedItemPosition();
                    // Empty rate fields are rejected before any parsing is tried.
                    if (fstRates == "" || fstRates.length() <= 0
                            || scdRates == "" || scdRates.length() <= 0) {
                        Toast.makeText(context, "录取率为0-100整数,一本率需小于本科率",
                                Toast.LENGTH_LONG).show();
                    } else
                        try {
                            double a = Double.parseDouble(fstRates);
                            double b = Double.parseDouble(scdRates);
                            // Both rates must lie in 1 to 100 and the first must be strictly below
                            // the second; for example 30 and 80 pass and are stored as 0.3 and
                            // 0.8, while 80 and 80 fail.
                            if (a < 1 || a > 100 || b < 1 || b > 100 || a >= b) {
                                Toast.makeText(context, "录取率为0-100整数,一本率需小于本科率",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                // A non-numeric count throws NumberFormatException into the inner
                                // catch, so it gets the same student-count message as zero or a
                                // negative value.
                                if (Integer.parseInt(stuNums) > 0) {
                                    User.setFstRate(a / 100 + "");
                                    User.setScdRate(b / 100 + "");
                                    User.setSchool(Schools[schoolPos]);
                                    User.setStuNum(stuNums);
                                    User.setCity(Citys[cityPos]);
                                    // grade number: grade digit followed by class number
                                    int gradeNum = classPos / 15 + 1;
                                    // For position 17: gradeNum = 2 and classNum = 3, giving 23.
                                    // For position 26: gradeNum = 2 and classNum = 12, giving 212.
                                    int classNum = classPos % 15 + 1;
                                    // Classes 10 to 15 need two digits, so the grade is shifted by
                                    // 100 instead of 10; position 44 gives 3 * 100 + 15 = 315, and
                                    // position 0 gives 11.
                                    if (classNum > 9)
                                        gradeNum = gradeNum * 100 + classNum;
                                    else
                                        gradeNum = gradeNum * 10 + classNum;
                                    User.setGrade(gradeNum);

                                    MyupdateUserTask m2 = new MyupdateUserTask();
                                    // The edited User is sent as the single parameter; stuNums
                                    // stays in its field for the next page.
                                    m2.execute(User);
                                } else {
                                    Toast.makeText(context, "学校人数需为正整数",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "学校人数需为正整数",
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // Reached when either rate is not a parsable number.
                            Toast.makeText(context, "录取率为0-100整数,一本率需小于本科率",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                }
            });
            super.onPostExecute(result);
        }

    }

    class MyupdateUserTask extends AsyncTask<user, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(user... params) {

            // The next page opens only when updateUser reports the save.
            return teltetixAPI.updateUser(sessionId, params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the page stays open with the user's edits in place, so the save can be
            // retried with the next button.
            if (!result) {
                Toast.makeText(context, "保存失败，请检查网络连接!", Toast.LENGTH_LONG).show();
                return;
            }

            // Passes the student count as typed and the user's addsbjNum to AddExamPage, then
            // finishes so that going back does not return here.
            Intent intent = new Intent();
            intent.putExtra("stuNum", stuNums);
            intent.putExtra("addsbjNum", User.getAddsbjNum());
            intent.setClass(context, AddExamPage.class);
            startActivity(intent);
            ExamPersonInfo.this.finish();

            super.onPostExecute(result);
        }

    }

}
