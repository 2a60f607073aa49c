/*
 * Implements the app's Room database as a concrete KetoDB. Each DAO accessor builds one
 * implementation object on first use and caches it in a volatile field, using double-checked
 * locking on this object, so all callers of an accessor share one instance. createOpenHelper wires
 * a RoomOpenHelper delegate whose callbacks create, drop, open and validate the 41 tables and 6
 * views of schema version 12. createInvalidationTracker tells Room which base tables each view
 * reads, so change notifications reach queries on views. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.dao.WaterIntakeDao2Impl;
import app.database.dao.NotEatDao;
import app.database.dao.NotEatQuery;
import app.database.dao.WaterGoalDao;
import app.database.dao.DateFlowSource;
import app.database.dao.PlaybackScheduler;
import app.database.dao.RecordQuery;
import app.database.dao.ActivityDaoImpl;
import app.database.dao.CategoryDao;
import app.database.dao.WaterIntakeDao;
import app.database.dao.WeightDaoImpl;
import app.database.dao.WeightFlowDao;
import app.database.dao.PageDaoImpl;
import app.database.dao.PageFlowDao;
import app.database.dao.ActivityTemplateDaoImpl;
import app.database.dao.WeightDesiredDaoImpl;
import app.database.dao.PublishStateDao;
import app.database.dao.WeightExpectationDaoImpl;
import app.database.dao.AgeDao;
import app.database.dao.AgeHistoryDao;
import app.database.dao.PublishStateDaoImpl;
import app.database.dao.WeightRecordDao;
import app.database.dao.AgeDaoImpl;
import app.database.dao.DreamDaoImpl;
import app.database.dao.SleepSessionDao;
import app.database.dao.WellnessDaoImpl;
import app.database.dao.DreamQueryDao;
import app.database.dao.WellnessBulkDao;
import app.database.dao.RecipeGroupDaoImpl;
import app.database.dao.BadHabitDao;
import app.database.dao.EatableDaoImpl;
import app.database.dao.StringKeyedDao;
import app.database.dao.BlacklistDao;
import app.database.dao.SessionDao;
import app.database.dao.RecipeDaoImpl;
import app.database.dao.FastDaoImpl;
import app.database.dao.SearchHistoryDao;
import app.database.dao.BlacklistRoomDao;
import app.database.dao.HabitFlowDao;
import app.database.dao.SearchHistoryRoomDao;
import app.database.dao.StatsDao;
import app.database.dao.FatDao;
import app.database.dao.FatRepository;
import app.database.dao.ConsumableDao;
import app.database.dao.FatAggregateDao;

import app.database.dao.ConsumableVersionIndexDao;
import app.database.dao.ConsumableDaoImpl;
import app.database.dao.ConsumableVersionFlowDao;
import app.database.dao.ConsumableVersionIndexDaoImpl;
import app.database.dao.ConsumableNameDao;
import app.database.dao.TallDaoImpl;
import app.database.dao.TallDao;
import app.database.dao.FoodDaoImpl;
import app.database.dao.ExerciseTimer;
import app.database.dao.ConsumedDao;
import app.database.dao.FoodQueryDao;
import app.database.dao.FoodIdsQueryDao;
import app.database.dao.GenderDao;
import app.database.dao.TipDaoImpl;
import app.database.dao.ConsumedHistoryDao;
import app.database.dao.PageFetcher;
import app.database.dao.TrackerActivityDao;
import app.database.dao.ConsumedNutrientsDao;
import app.database.dao.HistoryRoomDao;
import app.database.dao.TrackerActivityDaoImpl;
import app.database.dao.ConsumedNutrientsDaoImpl;
import app.database.dao.ConsumedHistoryQuery;
import app.database.dao.ConsumedHistoryFlowDao;
import app.database.dao.GenderQuery;
import app.database.dao.IngredientDaoImpl;
import app.database.dao.UserNameDaoImpl;
import app.database.dao.CookingStepDaoImpl;
import app.database.dao.LocalConsumableDao;
import app.database.dao.UserNameQueryDao;
import app.database.dao.UserNameFlowDao;
import app.database.dao.ServingDaoImpl;
import app.database.dao.WaterIntakeDaoImpl;
import app.database.dao.DailyEffortDaoImpl;
import app.database.dao.WaterIntakeSumDao;
import app.database.dao.EffortObserverDao;
import app.database.dao.WaterIntakeDao2;

/**
 * Holds one cached DAO per accessor, and every accessor takes the same lock, the database object
 * itself. The remaining overrides describe the schema, change tracking, migrations and converter
 * needs to Room. No code in this class ever resets a cached field, so each DAO object lives as
 * long as this database instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KetoDB_Impl extends KetoDB {
  // Cache for pageFetcher(), holding a HistoryRoomDao once built. Like every DAO field here it is
  // volatile, so a thread reading it outside the lock sees either null or a fully constructed
  // object, never a half-initialized one.
  private volatile PageFetcher _pageFetcher;

  // Cache for playbackScheduler(); it holds a PageDaoImpl after the first call and stays null
  // until then.
  private volatile PlaybackScheduler _playbackScheduler;

  // Cache for pageFlowDao(), filled with a WeightExpectationDaoImpl on first request.
  private volatile PageFlowDao _pageFlowDao;

  // Cache for exerciseTimer(), which stores a TipDaoImpl here once created.
  private volatile ExerciseTimer _exerciseTimer;

  // Cache for consumableVersionFlowDao(); the object stored is a TallDaoImpl, not a class named
  // after the interface.
  private volatile ConsumableVersionFlowDao _consumableVersionFlowDao;

  // Cache for consumableVersionIndexDao(), holding a ConsumableVersionIndexDaoImpl.
  private volatile ConsumableVersionIndexDao _consumableVersionIndexDao;

  // Cache for userNameFlowDao(); the accessor fills it with a DailyEffortDaoImpl.
  private volatile UserNameFlowDao _userNameFlowDao;

  // Cache for dateFlowSource(), which places a WaterIntakeDao instance here.
  private volatile DateFlowSource _dateFlowSource;

  // Cache for habitFlowDao(); it receives a FatDao on first use.
  private volatile HabitFlowDao _habitFlowDao;

  // Cache for ageHistoryDao(), filled with a DreamDaoImpl.
  private volatile AgeHistoryDao _ageHistoryDao;

  // Cache for weightFlowDao(), which stores a WeightDesiredDaoImpl.
  private volatile WeightFlowDao _weightFlowDao;

  // Cache for consumedHistoryFlowDao(); the object kept here is a UserNameDaoImpl.
  private volatile ConsumedHistoryFlowDao _consumedHistoryFlowDao;

  // Cache for sleepSessionDao(), holding a RecipeGroupDaoImpl once built.
  private volatile SleepSessionDao _sleepSessionDao;

  // Cache for genderQuery(); the accessor stores a CookingStepDaoImpl here.
  private volatile GenderQuery _genderQuery;

  // Cache for userNameQueryDao(), filled with a WaterIntakeDaoImpl.
  private volatile UserNameQueryDao _userNameQueryDao;

  // Cache for consumedHistoryQuery(), which keeps an IngredientDaoImpl.
  private volatile ConsumedHistoryQuery _consumedHistoryQuery;

  // Cache for weightRecordDao(); a WellnessDaoImpl is stored on first call.
  private volatile WeightRecordDao _weightRecordDao;

  // Cache for foodQueryDao(), holding a GenderDao instance.
  private volatile FoodQueryDao _foodQueryDao;

  // Cache for recordQuery(), filled with a WeightDaoImpl.
  private volatile RecordQuery _recordQuery;

  // Cache for consumableNameDao(); the accessor puts a FoodDaoImpl here.
  private volatile ConsumableNameDao _consumableNameDao;

  // Cache for dreamQueryDao(), which stores a BadHabitDao.
  private volatile DreamQueryDao _dreamQueryDao;

  // Cache for searchHistoryDao(), holding a SearchHistoryRoomDao.
  private volatile SearchHistoryDao _searchHistoryDao;

  // Cache for stringKeyedDao(); it holds a RecipeDaoImpl after first use.
  private volatile StringKeyedDao _stringKeyedDao;

  // Cache for fatAggregateDao(), filled with a ConsumableDaoImpl.
  private volatile FatAggregateDao _fatAggregateDao;

  // Cache for effortObserverDao(), which stores a WaterGoalDao.
  private volatile EffortObserverDao _effortObserverDao;

  // Cache for sessionDao(), holding a FastDaoImpl.
  private volatile SessionDao _sessionDao;

  // Cache for foodIdsQueryDao(); the object kept is a ConsumedHistoryDao.
  private volatile FoodIdsQueryDao _foodIdsQueryDao;

  // Cache for publishStateDao(), filled with a PublishStateDaoImpl.
  private volatile PublishStateDao _publishStateDao;

  // Cache for localConsumableDao(). It holds its own ServingDaoImpl, a different object from the
  // one in _fatRepository, because each accessor tests and fills only its own field.
  private volatile LocalConsumableDao _localConsumableDao;

  // Cache for categoryDao(), despite the field name; it is typed CategoryDao and holds an
  // ActivityTemplateDaoImpl.
  private volatile CategoryDao _activityTemplateDao;

  // Cache for wellnessBulkDao(), which stores an EatableDaoImpl.
  private volatile WellnessBulkDao _wellnessBulkDao;

  // Cache for statsDao(), holding a ConsumableDao instance.
  private volatile StatsDao _statsDao;

  // Cache for consumedNutrientsDao(), filled with a ConsumedNutrientsDaoImpl.
  private volatile ConsumedNutrientsDao _consumedNutrientsDao;

  // Cache for waterIntakeDao2(), typed WaterIntakeDao2 and holding a WaterIntakeDao2Impl. It is
  // unrelated to the WaterIntakeDao object that dateFlowSource() caches.
  private volatile WaterIntakeDao2 _waterIntakeDao;

  // Cache for trackerActivityDao(), holding a TrackerActivityDaoImpl.
  private volatile TrackerActivityDao _trackerActivityDao;

  // Cache for tallDao(); the accessor stores a ConsumedDao here.
  private volatile TallDao _tallDao;

  // Cache for blacklistDao(), filled with a BlacklistRoomDao.
  private volatile BlacklistDao _blacklistDao;

  // Cache for waterIntakeSumDao(), which keeps a NotEatDao.
  private volatile WaterIntakeSumDao _waterIntakeSumDao;

  // Cache for fatRepository(), holding the first of the two independent ServingDaoImpl objects
  // this class creates.
  private volatile FatRepository _fatRepository;

  // Cache for ageDao(), filled with an AgeDaoImpl.
  private volatile AgeDao _ageDao;

  // Cache for notEatQuery(), holding an ActivityDaoImpl.
  private volatile NotEatQuery _notEatQuery;

  // Returns the shared PlaybackScheduler and builds a PageDaoImpl bound to this database on first
  // use. The check, lock and re-check pattern keeps the common path lock-free: once the field is
  // set, callers return it without entering synchronized, and only threads racing on the first
  // call contend for the monitor. Every accessor below repeats this pattern with its own field and
  // class.
  @Override
  public PlaybackScheduler playbackScheduler() {
    // Fast path: a non-null volatile read means an earlier call already published the instance, so
    // no locking is needed.
    if (_playbackScheduler != null) {
      return _playbackScheduler;
    } else {
      // Locks on the database object itself. Every accessor uses this same monitor, so first-time
      // construction of different DAOs is serialized as well, not only repeated construction of
      // this one.
      synchronized(this) {
        // Re-checks inside the lock because a second thread may have passed the outer test while
        // this one was building. Without the re-check, two PageDaoImpl objects could be created,
        // and a caller would hold a copy that later callers never see.
        if(_playbackScheduler == null) {
          _playbackScheduler = new PageDaoImpl(this);
        }
        // Reads the field while still holding the lock, so it returns either the object just
        // stored or the one another thread stored earlier, never null.
        return _playbackScheduler;
      }
    }
  }

  // Serves the single PublishStateDaoImpl for this database, built with this database as its
  // constructor argument on the first call and reused afterwards. getRequiredTypeConverters pairs
  // PublishStateDao with PublishStateDaoImpl.createEmptyList().
  @Override
  public PublishStateDao publishStateDao() {
    if (_publishStateDao != null) {
      return _publishStateDao;
    } else {
      synchronized(this) {
        if(_publishStateDao == null) {
          _publishStateDao = new PublishStateDaoImpl(this);
        }
        return _publishStateDao;
      }
    }
  }

  // Lazily creates a RecipeGroupDaoImpl and exposes it through the SleepSessionDao type. The
  // converter classes Room checks for this interface come from
  // RecipeGroupDaoImpl.getRequiredConverters().
  @Override
  public SleepSessionDao sleepSessionDao() {
    if (_sleepSessionDao != null) {
      return _sleepSessionDao;
    } else {
      synchronized(this) {
        if(_sleepSessionDao == null) {
          _sleepSessionDao = new RecipeGroupDaoImpl(this);
        }
        return _sleepSessionDao;
      }
    }
  }

  // Returns a RecipeDaoImpl typed as StringKeyedDao and creates it once under the shared lock. Its
  // converter requirements are registered under StringKeyedDao.class.
  @Override
  public StringKeyedDao stringKeyedDao() {
    if (_stringKeyedDao != null) {
      return _stringKeyedDao;
    } else {
      synchronized(this) {
        if(_stringKeyedDao == null) {
          _stringKeyedDao = new RecipeDaoImpl(this);
        }
        return _stringKeyedDao;
      }
    }
  }

  // Hands out the one SearchHistoryRoomDao for this database. Its converter list comes from the
  // static getRequiredConverters() of the same class.
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryRoomDao(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // Builds a ServingDaoImpl the first time it is called and keeps it in _fatRepository.
  // localConsumableDao() builds a separate ServingDaoImpl, so callers of the two accessors never
  // share an object, even though both interfaces register the same converter list.
  @Override
  public FatRepository fatRepository() {
    if (_fatRepository != null) {
      return _fatRepository;
    } else {
      synchronized(this) {
        if(_fatRepository == null) {
          _fatRepository = new ServingDaoImpl(this);
        }
        return _fatRepository;
      }
    }
  }

  // Serves a TallDaoImpl as the ConsumableVersionFlowDao. As with every accessor, the instance is
  // created at most once per database object, however many threads call this at the same time.
  @Override
  public ConsumableVersionFlowDao consumableVersionFlowDao() {
    if (_consumableVersionFlowDao != null) {
      return _consumableVersionFlowDao;
    } else {
      synchronized(this) {
        if(_consumableVersionFlowDao == null) {
          _consumableVersionFlowDao = new TallDaoImpl(this);
        }
        return _consumableVersionFlowDao;
      }
    }
  }

  // Returns the TipDaoImpl cached in _exerciseTimer and creates it on demand.
  // TipDaoImpl.getRequiredConverters() supplies the converter classes Room checks for
  // ExerciseTimer.
  @Override
  public ExerciseTimer exerciseTimer() {
    if (_exerciseTimer != null) {
      return _exerciseTimer;
    } else {
      synchronized(this) {
        if(_exerciseTimer == null) {
          _exerciseTimer = new TipDaoImpl(this);
        }
        return _exerciseTimer;
      }
    }
  }

  // Creates and caches the TrackerActivityDaoImpl. Its getEmptyList() result is the converter
  // entry registered for TrackerActivityDao.
  @Override
  public TrackerActivityDao trackerActivityDao() {
    if (_trackerActivityDao != null) {
      return _trackerActivityDao;
    } else {
      synchronized(this) {
        if(_trackerActivityDao == null) {
          _trackerActivityDao = new TrackerActivityDaoImpl(this);
        }
        return _trackerActivityDao;
      }
    }
  }

  // Returns a UserNameDaoImpl through the ConsumedHistoryFlowDao type, built lazily with this
  // database passed in.
  @Override
  public ConsumedHistoryFlowDao consumedHistoryFlowDao() {
    if (_consumedHistoryFlowDao != null) {
      return _consumedHistoryFlowDao;
    } else {
      synchronized(this) {
        if(_consumedHistoryFlowDao == null) {
          _consumedHistoryFlowDao = new UserNameDaoImpl(this);
        }
        return _consumedHistoryFlowDao;
      }
    }
  }

  // Exposes a WaterIntakeDaoImpl as the UserNameQueryDao. WaterIntakeDaoImpl.emptyList() provides
  // the matching converter entry.
  @Override
  public UserNameQueryDao userNameQueryDao() {
    if (_userNameQueryDao != null) {
      return _userNameQueryDao;
    } else {
      synchronized(this) {
        if(_userNameQueryDao == null) {
          _userNameQueryDao = new WaterIntakeDaoImpl(this);
        }
        return _userNameQueryDao;
      }
    }
  }

  // Lazily builds a WaterGoalDao and returns it typed as EffortObserverDao, caching it in
  // _effortObserverDao.
  @Override
  public EffortObserverDao effortObserverDao() {
    if (_effortObserverDao != null) {
      return _effortObserverDao;
    } else {
      synchronized(this) {
        if(_effortObserverDao == null) {
          _effortObserverDao = new WaterGoalDao(this);
        }
        return _effortObserverDao;
      }
    }
  }

  // Returns the WeightDaoImpl serving RecordQuery. Room checks the converter list from
  // WeightDaoImpl.emptyWeights() for this interface.
  @Override
  public RecordQuery recordQuery() {
    if (_recordQuery != null) {
      return _recordQuery;
    } else {
      synchronized(this) {
        if(_recordQuery == null) {
          _recordQuery = new WeightDaoImpl(this);
        }
        return _recordQuery;
      }
    }
  }

  // Creates a WeightExpectationDaoImpl once and returns it for PageFlowDao. Later calls take the
  // lock-free path.
  @Override
  public PageFlowDao pageFlowDao() {
    if (_pageFlowDao != null) {
      return _pageFlowDao;
    } else {
      synchronized(this) {
        if(_pageFlowDao == null) {
          _pageFlowDao = new WeightExpectationDaoImpl(this);
        }
        return _pageFlowDao;
      }
    }
  }

  // Serves a WellnessDaoImpl as the WeightRecordDao. Its converter classes come from
  // WellnessDaoImpl.converterClasses() rather than a getRequiredConverters() method.
  @Override
  public WeightRecordDao weightRecordDao() {
    if (_weightRecordDao != null) {
      return _weightRecordDao;
    } else {
      synchronized(this) {
        if(_weightRecordDao == null) {
          _weightRecordDao = new WellnessDaoImpl(this);
        }
        return _weightRecordDao;
      }
    }
  }

  // Builds the ActivityDaoImpl behind NotEatQuery on first demand and hands back the cached object
  // on every later call.
  @Override
  public NotEatQuery notEatQuery() {
    if (_notEatQuery != null) {
      return _notEatQuery;
    } else {
      synchronized(this) {
        if(_notEatQuery == null) {
          _notEatQuery = new ActivityDaoImpl(this);
        }
        return _notEatQuery;
      }
    }
  }

  // Returns the CategoryDao, an ActivityTemplateDaoImpl stored in the field named
  // _activityTemplateDao. ActivityTemplateDaoImpl.emptyTemplates() is registered as its converter
  // list.
  @Override
  public CategoryDao categoryDao() {
    if (_activityTemplateDao != null) {
      return _activityTemplateDao;
    } else {
      synchronized(this) {
        if(_activityTemplateDao == null) {
          _activityTemplateDao = new ActivityTemplateDaoImpl(this);
        }
        return _activityTemplateDao;
      }
    }
  }

  // Lazily creates the AgeDaoImpl for AgeDao. AgeDaoImpl.createEmptyList() is its converter entry.
  @Override
  public AgeDao ageDao() {
    if (_ageDao != null) {
      return _ageDao;
    } else {
      synchronized(this) {
        if(_ageDao == null) {
          _ageDao = new AgeDaoImpl(this);
        }
        return _ageDao;
      }
    }
  }

  // Returns a BadHabitDao typed as DreamQueryDao and creates it once under the database lock.
  @Override
  public DreamQueryDao dreamQueryDao() {
    if (_dreamQueryDao != null) {
      return _dreamQueryDao;
    } else {
      synchronized(this) {
        if(_dreamQueryDao == null) {
          _dreamQueryDao = new BadHabitDao(this);
        }
        return _dreamQueryDao;
      }
    }
  }

  // Serves the BlacklistRoomDao, constructed with this database the first time and cached in
  // _blacklistDao.
  @Override
  public BlacklistDao blacklistDao() {
    if (_blacklistDao != null) {
      return _blacklistDao;
    } else {
      synchronized(this) {
        if(_blacklistDao == null) {
          _blacklistDao = new BlacklistRoomDao(this);
        }
        return _blacklistDao;
      }
    }
  }

  // Returns a ConsumableDao instance as the StatsDao. ConsumableDao.getEmptyList() supplies the
  // converters registered for StatsDao.
  @Override
  public StatsDao statsDao() {
    if (_statsDao != null) {
      return _statsDao;
    } else {
      synchronized(this) {
        if(_statsDao == null) {
          _statsDao = new ConsumableDao(this);
        }
        return _statsDao;
      }
    }
  }

  // Lazily builds the ConsumableVersionIndexDaoImpl. Its static getRequiredConverters() backs the
  // matching converter entry.
  @Override
  public ConsumableVersionIndexDao consumableVersionIndexDao() {
    if (_consumableVersionIndexDao != null) {
      return _consumableVersionIndexDao;
    } else {
      synchronized(this) {
        if(_consumableVersionIndexDao == null) {
          _consumableVersionIndexDao = new ConsumableVersionIndexDaoImpl(this);
        }
        return _consumableVersionIndexDao;
      }
    }
  }

  // Exposes a ConsumedDao through the TallDao type and caches it in _tallDao after the first call.
  @Override
  public TallDao tallDao() {
    if (_tallDao != null) {
      return _tallDao;
    } else {
      synchronized(this) {
        if(_tallDao == null) {
          _tallDao = new ConsumedDao(this);
        }
        return _tallDao;
      }
    }
  }

  // Returns a ConsumedHistoryDao as FoodIdsQueryDao and creates it only if no earlier call already
  // did.
  @Override
  public FoodIdsQueryDao foodIdsQueryDao() {
    if (_foodIdsQueryDao != null) {
      return _foodIdsQueryDao;
    } else {
      synchronized(this) {
        if(_foodIdsQueryDao == null) {
          _foodIdsQueryDao = new ConsumedHistoryDao(this);
        }
        return _foodIdsQueryDao;
      }
    }
  }

  // Serves the ConsumedNutrientsDaoImpl, built on demand. Its converter entry is
  // ConsumedNutrientsDaoImpl.getEmptyList().
  @Override
  public ConsumedNutrientsDao consumedNutrientsDao() {
    if (_consumedNutrientsDao != null) {
      return _consumedNutrientsDao;
    } else {
      synchronized(this) {
        if(_consumedNutrientsDao == null) {
          _consumedNutrientsDao = new ConsumedNutrientsDaoImpl(this);
        }
        return _consumedNutrientsDao;
      }
    }
  }

  // Returns a CookingStepDaoImpl typed as GenderQuery, cached in _genderQuery.
  @Override
  public GenderQuery genderQuery() {
    if (_genderQuery != null) {
      return _genderQuery;
    } else {
      synchronized(this) {
        if(_genderQuery == null) {
          _genderQuery = new CookingStepDaoImpl(this);
        }
        return _genderQuery;
      }
    }
  }

  // Creates a DailyEffortDaoImpl once and returns it for UserNameFlowDao.
  // DailyEffortDaoImpl.emptyList() is registered for that interface.
  @Override
  public UserNameFlowDao userNameFlowDao() {
    if (_userNameFlowDao != null) {
      return _userNameFlowDao;
    } else {
      synchronized(this) {
        if(_userNameFlowDao == null) {
          _userNameFlowDao = new DailyEffortDaoImpl(this);
        }
        return _userNameFlowDao;
      }
    }
  }

  // Serves the WaterIntakeDao2Impl, cached in the field named _waterIntakeDao. The accessor name
  // carries the 2 while the field name does not.
  @Override
  public WaterIntakeDao2 waterIntakeDao2() {
    if (_waterIntakeDao != null) {
      return _waterIntakeDao;
    } else {
      synchronized(this) {
        if(_waterIntakeDao == null) {
          _waterIntakeDao = new WaterIntakeDao2Impl(this);
        }
        return _waterIntakeDao;
      }
    }
  }

  // Returns a WaterIntakeDao as the DateFlowSource. It is a separate class and object from the
  // WaterIntakeDao2Impl that waterIntakeDao2() serves.
  @Override
  public DateFlowSource dateFlowSource() {
    if (_dateFlowSource != null) {
      return _dateFlowSource;
    } else {
      synchronized(this) {
        if(_dateFlowSource == null) {
          _dateFlowSource = new WaterIntakeDao(this);
        }
        return _dateFlowSource;
      }
    }
  }

  // Lazily builds a WeightDesiredDaoImpl for WeightFlowDao. WeightDesiredDaoImpl.createEmptyList()
  // is its converter entry.
  @Override
  public WeightFlowDao weightFlowDao() {
    if (_weightFlowDao != null) {
      return _weightFlowDao;
    } else {
      synchronized(this) {
        if(_weightFlowDao == null) {
          _weightFlowDao = new WeightDesiredDaoImpl(this);
        }
        return _weightFlowDao;
      }
    }
  }

  // Returns a DreamDaoImpl typed as AgeHistoryDao. Its converters come from
  // DreamDaoImpl.converterClasses().
  @Override
  public AgeHistoryDao ageHistoryDao() {
    if (_ageHistoryDao != null) {
      return _ageHistoryDao;
    } else {
      synchronized(this) {
        if(_ageHistoryDao == null) {
          _ageHistoryDao = new DreamDaoImpl(this);
        }
        return _ageHistoryDao;
      }
    }
  }

  // Serves an EatableDaoImpl as the WellnessBulkDao and constructs it on first call under the
  // shared monitor.
  @Override
  public WellnessBulkDao wellnessBulkDao() {
    if (_wellnessBulkDao != null) {
      return _wellnessBulkDao;
    } else {
      synchronized(this) {
        if(_wellnessBulkDao == null) {
          _wellnessBulkDao = new EatableDaoImpl(this);
        }
        return _wellnessBulkDao;
      }
    }
  }

  // Returns the FastDaoImpl behind SessionDao and creates it once per database object.
  @Override
  public SessionDao sessionDao() {
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new FastDaoImpl(this);
        }
        return _sessionDao;
      }
    }
  }

  // Exposes a FatDao as HabitFlowDao. FatDao.getEmptyList() is registered under
  // HabitFlowDao.class.
  @Override
  public HabitFlowDao habitFlowDao() {
    if (_habitFlowDao != null) {
      return _habitFlowDao;
    } else {
      synchronized(this) {
        if(_habitFlowDao == null) {
          _habitFlowDao = new FatDao(this);
        }
        return _habitFlowDao;
      }
    }
  }

  // Lazily builds a ConsumableDaoImpl and returns it as the FatAggregateDao. It is a separate
  // class from the ConsumableDao served by statsDao().
  @Override
  public FatAggregateDao fatAggregateDao() {
    if (_fatAggregateDao != null) {
      return _fatAggregateDao;
    } else {
      synchronized(this) {
        if(_fatAggregateDao == null) {
          _fatAggregateDao = new ConsumableDaoImpl(this);
        }
        return _fatAggregateDao;
      }
    }
  }

  // Returns a FoodDaoImpl as ConsumableNameDao, built with this database when first needed.
  @Override
  public ConsumableNameDao consumableNameDao() {
    if (_consumableNameDao != null) {
      return _consumableNameDao;
    } else {
      synchronized(this) {
        if(_consumableNameDao == null) {
          _consumableNameDao = new FoodDaoImpl(this);
        }
        return _consumableNameDao;
      }
    }
  }

  // Serves a GenderDao typed as FoodQueryDao and caches it in _foodQueryDao.
  @Override
  public FoodQueryDao foodQueryDao() {
    if (_foodQueryDao != null) {
      return _foodQueryDao;
    } else {
      synchronized(this) {
        if(_foodQueryDao == null) {
          _foodQueryDao = new GenderDao(this);
        }
        return _foodQueryDao;
      }
    }
  }

  // Returns the HistoryRoomDao behind PageFetcher, constructed on first request.
  // HistoryRoomDao.getRequiredConverters() is its converter entry.
  @Override
  public PageFetcher pageFetcher() {
    if (_pageFetcher != null) {
      return _pageFetcher;
    } else {
      synchronized(this) {
        if(_pageFetcher == null) {
          _pageFetcher = new HistoryRoomDao(this);
        }
        return _pageFetcher;
      }
    }
  }

  // Builds an IngredientDaoImpl once and returns it as ConsumedHistoryQuery.
  @Override
  public ConsumedHistoryQuery consumedHistoryQuery() {
    if (_consumedHistoryQuery != null) {
      return _consumedHistoryQuery;
    } else {
      synchronized(this) {
        if(_consumedHistoryQuery == null) {
          _consumedHistoryQuery = new IngredientDaoImpl(this);
        }
        return _consumedHistoryQuery;
      }
    }
  }

  // Creates its own ServingDaoImpl in _localConsumableDao. This object is never the one
  // fatRepository() returns, so any state a ServingDaoImpl keeps is not shared between the two
  // accessors.
  @Override
  public LocalConsumableDao localConsumableDao() {
    if (_localConsumableDao != null) {
      return _localConsumableDao;
    } else {
      synchronized(this) {
        if(_localConsumableDao == null) {
          _localConsumableDao = new ServingDaoImpl(this);
        }
        return _localConsumableDao;
      }
    }
  }

  // Returns a NotEatDao typed as WaterIntakeSumDao and creates it lazily.
  // NotEatDao.getRequiredConverters() is its converter entry.
  @Override
  public WaterIntakeSumDao waterIntakeSumDao() {
    if (_waterIntakeSumDao != null) {
      return _waterIntakeSumDao;
    } else {
      synchronized(this) {
        if(_waterIntakeSumDao == null) {
          _waterIntakeSumDao = new NotEatDao(this);
        }
        return _waterIntakeSumDao;
      }
    }
  }

  // Deletes every row from all 41 tables in one transaction, then checkpoints the write-ahead log
  // and vacuums the file. Views hold no rows of their own, so they stay defined and read empty
  // afterwards. AUTOINCREMENT counters in sqlite_sequence are not reset by DELETE, so if
  // activities held ids up to 57, the next insert after clearing gets 58, not 1.
  @Override
  public void clearAllTables() {
    // Room's check throws when this runs on the main thread, unless the builder allowed
    // main-thread queries, because the deletes and the VACUUM below can block for a long time.
    super.assertNotMainThread();
    // Getting the writable database may open the file first. Opening runs the delegate's onOpen,
    // which turns foreign keys on, so the constraint checks that the deferral below handles are
    // active.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starts the transaction through Room's own beginTransaction rather than on _db directly, so
      // Room's transaction bookkeeping stays in step with the deletes.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `activities`");
      _db.execSQL("DELETE FROM `activity_templates`");
      _db.execSQL("DELETE FROM `water_intakes`");
      _db.execSQL("DELETE FROM `water_goals`");
      _db.execSQL("DELETE FROM `daily_effort`");
      _db.execSQL("DELETE FROM `weight_expectations`");
      _db.execSQL("DELETE FROM `tracker_activities`");
      _db.execSQL("DELETE FROM `search_string_history`");
      _db.execSQL("DELETE FROM `daily_goals_nutrients`");
      _db.execSQL("DELETE FROM `fat`");
      _db.execSQL("DELETE FROM `weight_current`");
      _db.execSQL("DELETE FROM `food`");
      _db.execSQL("DELETE FROM `consumable_version_index`");
      _db.execSQL("DELETE FROM `consumable_index`");
      _db.execSQL("DELETE FROM `consumed`");
      _db.execSQL("DELETE FROM `cooking_steps`");
      _db.execSQL("DELETE FROM `blacklist`");
      _db.execSQL("DELETE FROM `ingredients`");
      _db.execSQL("DELETE FROM `recipes`");
      _db.execSQL("DELETE FROM `eatable_user_data`");
      _db.execSQL("DELETE FROM `PUBLISH_STATES`");
      _db.execSQL("DELETE FROM `recipe_group_entity`");
      _db.execSQL("DELETE FROM `servings`");
      _db.execSQL("DELETE FROM `ages`");
      _db.execSQL("DELETE FROM `dream`");
      _db.execSQL("DELETE FROM `daily_water_intakes`");
      _db.execSQL("DELETE FROM `RecipeGroupCrossRef`");
      _db.execSQL("DELETE FROM `bad_habits`");
      _db.execSQL("DELETE FROM `not_eats`");
      _db.execSQL("DELETE FROM `weight_desired`");
      _db.execSQL("DELETE FROM `tall`");
      _db.execSQL("DELETE FROM `consumed_history`");
      _db.execSQL("DELETE FROM `wellness`");
      _db.execSQL("DELETE FROM `tips`");
      _db.execSQL("DELETE FROM `tips_metadata`");
      // Deleting pages cascades to tip_page_polls through that table's ON DELETE CASCADE key, so
      // the next statement finds those rows already gone. tip_pages_userdata uses NO ACTION and
      // depends on the deferred check until its own delete runs two lines later.
      _db.execSQL("DELETE FROM `pages`");
      _db.execSQL("DELETE FROM `tip_page_polls`");
      _db.execSQL("DELETE FROM `tip_pages_userdata`");
      _db.execSQL("DELETE FROM `user_names`");
      _db.execSQL("DELETE FROM `genders`");
      _db.execSQL("DELETE FROM `fasts`");
      // Marks success only after every delete has run. If any statement throws, this line is
      // skipped and endTransaction rolls back all the deletes, leaving the tables as they were.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the checkpoint and vacuum below also run
      // after a rollback.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If a caller's outer transaction is still open
      // after endTransaction, the vacuum is skipped rather than failing.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so the space freed by the deletes is given back to the file
        // system.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which tables to watch and which base tables each view reads, so queries observing a
  // view are re-run when any of those tables change. For example, an insert into servings
  // invalidates consumed_nutrients_view because servings is listed in that view's set.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has a shadow companion table to map back to its owner; the
    // constructor still requires the argument.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Six views are registered, so the map is sized for six entries; each set below is sized for
    // the number of tables it will hold.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(6);
    HashSet<String> _tables = new HashSet<String>(2);
    _tables.add("consumable_version_index");
    _tables.add("consumable_index");
    _viewTables.put("local_consumables_view", _tables);
    // Reassigns the variable to a fresh set for each view. Refilling the previous set instead
    // would make two views share one mutable collection and report each other's tables.
    _tables = new HashSet<String>(2);
    _tables.add("consumed");
    _tables.add("servings");
    _viewTables.put("consumed_nutrients_view", _tables);
    _tables = new HashSet<String>(2);
    _tables.add("consumed");
    _tables.add("consumable_version_index");
    _viewTables.put("breakdowns_view", _tables);
    // not_eat_dates_view reads only not_eats, so adding or removing a not_eats row is the only
    // change that invalidates it.
    _tables = new HashSet<String>(1);
    _tables.add("not_eats");
    _viewTables.put("not_eat_dates_view", _tables);
    // usages_view joins consumed with local_consumables_view. Instead of naming that view, its set
    // lists the view's base tables, so a change to consumable_index or consumable_version_index
    // also invalidates usage counts.
    _tables = new HashSet<String>(3);
    _tables.add("consumed");
    _tables.add("consumable_version_index");
    _tables.add("consumable_index");
    _viewTables.put("usages_view", _tables);
    // consumable_indices_view left-joins usages_view, so besides both index tables its set carries
    // consumed. Without consumed, logging a new consumed row would leave usage_count stale for
    // observers of this view.
    _tables = new HashSet<String>(3);
    _tables.add("consumable_index");
    _tables.add("consumable_version_index");
    _tables.add("consumed");
    _viewTables.put("consumable_indices_view", _tables);
    // Lists all 41 tables in the schema, the same set clearAllTables empties. A table missing here
    // would never notify observers, so a new entity table must also be added here besides the
    // create, drop, validate and clear code.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "activities","activity_templates","water_intakes","water_goals","daily_effort","weight_expectations","tracker_activities","search_string_history","daily_goals_nutrients","fat","weight_current","consumable_index","consumable_version_index","consumed","cooking_steps","food","blacklist","ingredients","recipes","eatable_user_data","PUBLISH_STATES","recipe_group_entity","servings","ages","dream","daily_water_intakes","RecipeGroupCrossRef","bad_habits","not_eats","weight_desired","tall","consumed_history","wellness","tips","tips_metadata","pages","tip_page_polls","tip_pages_userdata","user_names","genders","fasts");
  }

  // Builds the SQLite open helper for this database. It wraps the schema delegate in a
  // RoomOpenHelper with schema version 12 and two expected hash strings, then asks the configured
  // factory for a helper using the context, file name and that callback. When the file is later
  // opened, RoomOpenHelper uses the stored version and identity to decide whether to create,
  // migrate or only validate.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 12 is the schema this delegate describes; RoomOpenHelper compares it with the file's
    // version to choose between creation and migration. The first string passed after the delegate
    // must equal the identity that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      // Creates every table, index and view on an empty database, then records the schema
      // identity. Tables and indexes use IF NOT EXISTS, but views use plain CREATE VIEW, so this
      // method expects no view to exist yet; dropAllTables removes them before a destructive
      // rebuild.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // activities references activity_templates through template_id. With NO ACTION and foreign
        // keys on, a template that still has activities cannot be deleted. Each optional
        // measurement is a nullable value paired with a nullable _type column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `template_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `custom_kcal` REAL, `custom_kcal_type` INTEGER, `distance` REAL, `distance_type` INTEGER, `unclassified` REAL, `unclassified_type` INTEGER, `energy_effort` REAL, `energy_effort_type` INTEGER, `time` REAL, `time_type` INTEGER, FOREIGN KEY(`template_id`) REFERENCES `activity_templates`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Covers lookups by id, then template_id, then date; queries filtering on date alone
        // cannot use it as a leading column.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_activities_id_template_id_date` ON `activities` (`id`, `template_id`, `date`)");
        // met, units and the custom_* values are nullable, while max, min and coeff must always be
        // present, so inserts must supply those three.
        db.execSQL("CREATE TABLE IF NOT EXISTS `activity_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT NOT NULL, `country_code` TEXT NOT NULL, `met` REAL, `max` REAL NOT NULL, `min` REAL NOT NULL, `units` TEXT, `coeff` REAL NOT NULL, `is_custom` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, `custom_kcal` REAL, `custom_distance` REAL, `custom_unclassified` REAL, `custom_time` REAL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_templates_id` ON `activity_templates` (`id`)");
        // Leads with description, suiting lookups that filter by description and then narrow by
        // is_archived and country_code.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_activity_templates_description_is_archived_country_code` ON `activity_templates` (`description`, `is_archived`, `country_code`)");
        // Rows are keyed by an autoincrement id rather than by date, so a single date can hold
        // many intake entries.
        db.execSQL("CREATE TABLE IF NOT EXISTS `water_intakes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `time` INTEGER NOT NULL, `ml` REAL NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_water_intakes_date` ON `water_intakes` (`date`)");
        // This date-then-time index can also serve date-only lookups, since date is its leading
        // column, in addition to the separate date index above.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_water_intakes_date_time` ON `water_intakes` (`date`, `time`)");
        // Keyed by date alone, so each date holds at most one goal row. The same one-row-per-date
        // shape repeats in daily_effort, weight_expectations and the other tables whose primary
        // key is date.
        db.execSQL("CREATE TABLE IF NOT EXISTS `water_goals` (`date` INTEGER NOT NULL, `water_goal_ml` REAL NOT NULL, PRIMARY KEY(`date`))");
        // physical_activity is stored as TEXT, so any structure it carries is encoded and decoded
        // outside SQL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_effort` (`date` INTEGER NOT NULL, `physical_activity` TEXT NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `weight_expectations` (`date` INTEGER NOT NULL, `diet_weight_expectations` TEXT NOT NULL, PRIMARY KEY(`date`))");
        // One row per date; created_at is kept beside the date, so two values written for the same
        // date conflict on the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tracker_activities` (`date` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `activity_calories_fitbit` REAL NOT NULL, PRIMARY KEY(`date`))");
        // search_string is the primary key, so each string is stored once. Saving a string that
        // already exists conflicts unless the DAO's insert replaces it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_string_history` (`search_string` TEXT NOT NULL, `search_date_time` INTEGER NOT NULL, `search_region` TEXT NOT NULL, PRIMARY KEY(`search_string`))");
        // Holds one set of goals per date. is_advanced is the only nullable column, so rows may
        // leave it unset while is_recommended is always required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_goals_nutrients` (`date` INTEGER NOT NULL, `calories_goal` REAL NOT NULL, `carbs_goal` REAL NOT NULL, `fat_goal` REAL NOT NULL, `protein_goal` REAL NOT NULL, `is_recommended` INTEGER NOT NULL, `is_advanced` INTEGER, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `fat` (`date` INTEGER NOT NULL, `fat_percent` REAL NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `weight_current` (`date` INTEGER NOT NULL, `weight` REAL NOT NULL, PRIMARY KEY(`date`))");
        // Its autoincrement id is the parent key that consumable_version_index, food, recipes and
        // consumed_history reference. region_code, is_favorite and is_custom are tracked once per
        // item rather than per version.
        db.execSQL("CREATE TABLE IF NOT EXISTS `consumable_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `region_code` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_custom` INTEGER NOT NULL)");
        // Because id is already the primary key, every (id, region_code) pair is unique, so this
        // unique index never rejects a row the primary key would accept.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_consumable_index_id_region_code` ON `consumable_index` (`id`, `region_code`)");
        // Each version row points at its consumable_index row, so one item can have many versions,
        // each with its own name, archive flag and ingredient flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `consumable_version_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `consumable_index_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `updated_at_date` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, `is_ingredient` INTEGER NOT NULL, FOREIGN KEY(`consumable_index_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_consumable_version_index_id` ON `consumable_version_index` (`id`)");
        // Index pairs id with consumable_index_id, so a join from a version to its item can read
        // the parent id from the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_id_consumable_index_id` ON `consumable_version_index` (`id`, `consumable_index_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_id_is_archived` ON `consumable_version_index` (`id`, `is_archived`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_id_is_archived_consumable_index_id` ON `consumable_version_index` (`id`, `is_archived`, `consumable_index_id`)");
        // Lets queries order or filter versions by updated_at_date without scanning the table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumable_version_index_updated_at_date` ON `consumable_version_index` (`updated_at_date`)");
        // Each consumed entry names a version and a serving, both enforced by foreign keys.
        // serving_amount is the multiplier used in consumed_nutrients_view, and daily_breakdown
        // groups entries within a date there and in breakdowns_view.
        db.execSQL("CREATE TABLE IF NOT EXISTS `consumed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `daily_order` INTEGER NOT NULL, `daily_breakdown` INTEGER NOT NULL, `consumable_version_id` INTEGER NOT NULL, `serving_id` INTEGER NOT NULL, `serving_amount` REAL NOT NULL, `last_date_used` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, FOREIGN KEY(`consumable_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`serving_id`) REFERENCES `servings`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumed_consumable_version_id` ON `consumed` (`consumable_version_id`)");
        // Leading with date supports per-day lookups of consumed rows together with their version
        // and serving ids.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumed_date_consumable_version_id_serving_id` ON `consumed` (`date`, `consumable_version_id`, `serving_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumed_consumable_version_id_serving_id` ON `consumed` (`consumable_version_id`, `serving_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_consumed_id_consumable_version_id_serving_id` ON `consumed` (`id`, `consumable_version_id`, `serving_id`)");
        // The foreign key points at recipes.local_version_id, which is not the whole recipes
        // primary key. SQLite needs a unique index on a parent column, and
        // index_recipes_local_version_id supplies it; without that index, writes here fail with a
        // foreign key mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cooking_steps` (`cooking_step_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_local_version_id` INTEGER NOT NULL, `order_number` INTEGER NOT NULL, `description` TEXT NOT NULL, FOREIGN KEY(`recipe_local_version_id`) REFERENCES `recipes`(`local_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cooking_steps_recipe_local_version_id` ON `cooking_steps` (`recipe_local_version_id`)");
        // Keyed by the pair (local_id, local_version_id), each half also a foreign key into one of
        // the two index tables. A food row therefore needs both an item row and a version row to
        // exist first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `food` (`local_id` INTEGER NOT NULL, `local_version_id` INTEGER NOT NULL, `remote_id` INTEGER, `default_serving_remote_id` INTEGER, `type` TEXT NOT NULL, `url` TEXT, `barcode` TEXT, `brand_name` TEXT, `description` TEXT, PRIMARY KEY(`local_id`, `local_version_id`), FOREIGN KEY(`local_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`local_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_food_local_id` ON `food` (`local_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_food_local_id_local_version_id_remote_id` ON `food` (`local_id`, `local_version_id`, `remote_id`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_food_local_id_local_version_id` ON `food` (`local_id`, `local_version_id`)");
        // Unique on local_version_id alone, so one version row can back at most one food row, even
        // across different local_id values.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_food_local_version_id` ON `food` (`local_version_id`)");
        // A one-column table whose primary key is the stored id, so the table acts as a set and
        // inserting the same id twice conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `blacklist` (`remmote_id` INTEGER NOT NULL, PRIMARY KEY(`remmote_id`))");
        // The two-column foreign key (current_serving_id, food_version_id) to servings(id,
        // consumable_version_id) forces the chosen serving to belong to the ingredient's own food
        // version. For example, if serving 7 belongs to version 3, an ingredient with
        // food_version_id 4 and current_serving_id 7 is rejected even though serving 7 exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ingredients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_version_id` INTEGER NOT NULL, `food_version_id` INTEGER NOT NULL, `current_serving_id` INTEGER NOT NULL, `serving_amount` REAL NOT NULL, FOREIGN KEY(`recipe_version_id`) REFERENCES `recipes`(`local_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`current_serving_id`, `food_version_id`) REFERENCES `servings`(`id`, `consumable_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ingredients_recipe_version_id` ON `ingredients` (`recipe_version_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ingredients_food_version_id` ON `ingredients` (`food_version_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ingredients_current_serving_id` ON `ingredients` (`current_serving_id`)");
        // Uses the same key shape as food: a composite primary key whose halves reference
        // consumable_index and consumable_version_index. portion and cook_time are required
        // integers, and image_url is optional.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recipes` (`local_id` INTEGER NOT NULL, `local_version_id` INTEGER NOT NULL, `remote_id` INTEGER, `default_serving_remote_id` INTEGER, `is_day_local_edition` INTEGER NOT NULL, `portion` INTEGER NOT NULL, `image_url` TEXT, `description` TEXT NOT NULL, `cook_time` INTEGER NOT NULL, PRIMARY KEY(`local_id`, `local_version_id`), FOREIGN KEY(`local_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`local_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_recipes_local_id` ON `recipes` (`local_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_recipes_local_id_local_version_id_remote_id` ON `recipes` (`local_id`, `local_version_id`, `remote_id`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recipes_local_id_local_version_id` ON `recipes` (`local_id`, `local_version_id`)");
        // This unique index on local_version_id is the parent key that cooking_steps and
        // ingredients reference through their recipe foreign keys.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recipes_local_version_id` ON `recipes` (`local_version_id`)");
        // Keyed by index_id with no foreign key, so a row here can exist without a matching
        // consumable_index row and is not removed when that row goes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eatable_user_data` (`index_id` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `author_name` TEXT, `author_link` TEXT, `author_type` TEXT, PRIMARY KEY(`index_id`))");
        // One publish flag per id; the table name is upper case and must be written exactly so in
        // every query and in validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PUBLISH_STATES` (`id` INTEGER NOT NULL, `is_published` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PUBLISH_STATES_id` ON `PUBLISH_STATES` (`id`)");
        // The column named order is quoted with backticks because ORDER is an SQL keyword; any
        // query naming it must quote it the same way.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_group_entity` (`group_local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `group_version` INTEGER NOT NULL, `group_country` TEXT NOT NULL, `group_name` TEXT NOT NULL, `order` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recipe_group_entity_group_local_id_group_id_group_country_group_version` ON `recipe_group_entity` (`group_local_id`, `group_id`, `group_country`, `group_version`)");
        // Stores nutrient values for one serving description, with number_of_units as the divisor
        // that consumed_nutrients_view uses to scale by serving_amount. metric_serving_amount and
        // remote_id are the only nullable value columns; every nutrient is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `servings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `consumable_version_id` INTEGER NOT NULL, `remote_id` INTEGER, `calories` REAL NOT NULL, `protein` REAL NOT NULL, `carbohydrate` REAL NOT NULL, `fat` REAL NOT NULL, `metric_serving_amount` REAL, `metric_serving_unit` TEXT NOT NULL, `number_of_units` REAL NOT NULL, `serving_description` TEXT NOT NULL, `measurement_description` TEXT NOT NULL, `calcium` REAL NOT NULL, `cholesterol` REAL NOT NULL, `fiber` REAL NOT NULL, `iron` REAL NOT NULL, `monounsaturated_fat` REAL NOT NULL, `polyunsaturated_fat` REAL NOT NULL, `saturated_fat` REAL NOT NULL, `sodium` REAL NOT NULL, `sugar` REAL NOT NULL, `sugar_alcohol` REAL NOT NULL, `added_sugar` REAL NOT NULL, `trans_fat` REAL NOT NULL, `vitamin_a` REAL NOT NULL, `vitamin_c` REAL NOT NULL, `vitamin_d` REAL NOT NULL, `potassium` REAL NOT NULL, FOREIGN KEY(`consumable_version_id`) REFERENCES `consumable_version_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_servings_id_consumable_version_id_remote_id` ON `servings` (`id`, `consumable_version_id`, `remote_id`)");
        // The unique (consumable_version_id, id) index gives ingredients' two-column foreign key a
        // unique parent key over the same two columns.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_servings_consumable_version_id_id` ON `servings` (`consumable_version_id`, `id`)");
        // One integer age per date, keyed by date like the other profile tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ages` (`date` INTEGER NOT NULL, `age` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `dream` (`date` INTEGER NOT NULL, `dream_quality` TEXT NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_water_intakes` (`date` INTEGER NOT NULL, `water_drink` TEXT NOT NULL, PRIMARY KEY(`date`))");
        // The primary key (group_local_id, local_id) allows one link per group and recipe pair.
        // There are no foreign keys, so links are not checked against recipe_group_entity or
        // recipes and can outlive either side.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecipeGroupCrossRef` (`cross_ref_region` TEXT NOT NULL, `group_local_id` INTEGER NOT NULL, `local_id` INTEGER NOT NULL, PRIMARY KEY(`group_local_id`, `local_id`))");
        // Keyed by an autoincrement id, so several entries can share one date; bad_habit holds the
        // entry's text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bad_habits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `bad_habit` TEXT NOT NULL)");
        // Like bad_habits, allows many rows per date. not_eat_dates_view collapses them to the
        // distinct dates that have any entry.
        db.execSQL("CREATE TABLE IF NOT EXISTS `not_eats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `not_eat` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `weight_desired` (`date` INTEGER NOT NULL, `weight` REAL NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tall` (`date` INTEGER NOT NULL, `tall` REAL NOT NULL, PRIMARY KEY(`date`))");
        // consumable_index_id is both primary key and foreign key, so each item has at most one
        // last-used row and the item must exist first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `consumed_history` (`consumable_index_id` INTEGER NOT NULL, `last_date_used` INTEGER NOT NULL, PRIMARY KEY(`consumable_index_id`), FOREIGN KEY(`consumable_index_id`) REFERENCES `consumable_index`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_consumed_history_consumable_index_id` ON `consumed_history` (`consumable_index_id`)");
        // Every measurement column is nullable, so a day's row can record any subset of ketones,
        // glucose, feeling and note.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wellness` (`date` INTEGER NOT NULL, `ketones` REAL, `glucose` REAL, `feeling` TEXT, `note` TEXT, PRIMARY KEY(`date`))");
        // The primary key is (tip_id, country_code), but the unique index on tip_id alone means a
        // tip id can appear under only one country code in this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tips` (`server_update_time` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `title` TEXT NOT NULL, `title_color` TEXT NOT NULL, `background_color` TEXT NOT NULL, `order_position` INTEGER NOT NULL, `page_count` INTEGER NOT NULL, `page_background_colors` TEXT NOT NULL, `like_count` INTEGER NOT NULL, `dislike_count` INTEGER NOT NULL, `unblock_after` INTEGER, `is_alarm` INTEGER NOT NULL, `is_announced` INTEGER NOT NULL, `never_old` INTEGER NOT NULL, `tip_id` INTEGER NOT NULL, `country_code` TEXT NOT NULL, PRIMARY KEY(`tip_id`, `country_code`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tips_tip_id` ON `tips` (`tip_id`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tips_tip_id_country_code` ON `tips` (`tip_id`, `country_code`)");
        // last_read_page_index defaults to -1 when an insert omits it. Validation expects this
        // exact default text, so changing it here requires the same change in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tips_metadata` (`tip_id` INTEGER NOT NULL, `is_liked` INTEGER, `last_read_page_index` INTEGER NOT NULL DEFAULT -1, `tip_read_time` INTEGER, `persisted_at` INTEGER NOT NULL, `timer_started_at` INTEGER, PRIMARY KEY(`tip_id`))");
        // The primary key is (page_id, tip_id), and the unique index on page_id alone makes
        // page_id unique by itself. That index is what lets tip_page_polls and tip_pages_userdata
        // reference page_id as a parent key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pages` (`page_id` INTEGER NOT NULL, `tip_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `title_color` TEXT NOT NULL, `text` TEXT NOT NULL, `text_color` TEXT NOT NULL, `img_url` TEXT NOT NULL, `background_page_color` TEXT NOT NULL, `button_url_text` TEXT, `button_url_color` TEXT, `button_url` TEXT, `duration_show` INTEGER NOT NULL, `poll_text_color` TEXT, PRIMARY KEY(`page_id`, `tip_id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pages_page_id` ON `pages` (`page_id`)");
        // ON DELETE CASCADE removes a page's poll rows when the page is deleted; the pair
        // (page_id, poll_id) keeps poll ids unique only within one page.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tip_page_polls` (`page_id` INTEGER NOT NULL, `poll_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `percents` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`page_id`, `poll_id`), FOREIGN KEY(`page_id`) REFERENCES `pages`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Holds one poll answer per page, since parent_page_id is the primary key. With NO ACTION,
        // deleting a page that still has an answer fails while foreign keys are checked
        // immediately.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tip_pages_userdata` (`parent_page_id` INTEGER NOT NULL, `poll_answer` INTEGER NOT NULL, PRIMARY KEY(`parent_page_id`), FOREIGN KEY(`parent_page_id`) REFERENCES `pages`(`page_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_names` (`date` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `genders` (`date` INTEGER NOT NULL, `gender` TEXT NOT NULL, PRIMARY KEY(`date`))");
        // Start fields are required while feeding_time and every end field are nullable, so a row
        // can be stored before its end is known. Each moment is split into date-time, day and time
        // zone offset columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fasts` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_stopped` INTEGER NOT NULL, `fast_goal` INTEGER NOT NULL, `feeding_time` INTEGER, `fast_type` TEXT NOT NULL, `datetime_start_date_time` INTEGER NOT NULL, `datetime_start_day` INTEGER NOT NULL, `datetime_start_time_zone_offset` INTEGER NOT NULL, `datetime_end_date_time` INTEGER, `datetime_end_day` INTEGER, `datetime_end_time_zone_offset` INTEGER)");
        // Flattens each version with its item row and renames columns with a view_ prefix.
        // Unqualified is_favorite and is_custom resolve to consumable_index, and is_archived and
        // is_ingredient to consumable_version_index, since each exists in only one of the two
        // tables.
        db.execSQL("CREATE VIEW `local_consumables_view` AS SELECT\n        consumable_index.id             AS view_consumable_id,\n        consumable_version_index.id           AS view_version_id,\n        is_favorite         AS view_is_favorite,\n        consumable_index.region_code    AS view_region_code,\n        is_custom           AS view_is_custom,\n        is_archived       AS view_is_archived,\n        is_ingredient     AS view_is_ingredient\n    FROM\n        consumable_version_index\n    INNER JOIN consumable_index\n    ON (\n        consumable_version_index.consumable_index_id = consumable_index.id\n    )");
        // Totals nutrients per date and breakdown, scaling each serving by serving_amount /
        // number_of_units. Example: calories 200 for 2 units with serving_amount 3 gives 200 × 3 /
        // 2 = 300. Net carbs subtract fiber and sugar_alcohol: carbohydrate 10, fiber 3,
        // sugar_alcohol 2 with amount 1 of 1 unit gives 5. The unqualified is_archived is
        // consumed's, since servings has none, so archived entries drop out. Division by a zero
        // number_of_units yields NULL, which SUM skips.
        db.execSQL("CREATE VIEW `consumed_nutrients_view` AS SELECT \n        date                        AS consume_date,\n        daily_breakdown             AS breakdown,\n        SUM(\n            (calories * serving_amount) / number_of_units\n        ) AS consumed_calories,\n        SUM(\n            (carbohydrate * serving_amount) / number_of_units\n        ) AS consumed_carbs,\n        SUM(\n            (protein * serving_amount) / number_of_units\n        ) AS consumed_protein,\n        SUM(\n            (fat * serving_amount) / number_of_units\n        ) AS consumed_fat,\n        SUM(\n            (serving_amount * (carbohydrate - fiber - sugar_alcohol)) / number_of_units\n        ) AS consumed_net_carbs\n        \n    FROM consumed\n    INNER JOIN servings ON (\n        serving_id = servings.id AND\n        is_archived = 0    \n    )\n    GROUP BY date, daily_breakdown");
        // Lists each distinct pair of item id and breakdown in which the item was logged, ignoring
        // ingredient versions. is_ingredient resolves to consumable_version_index because consumed
        // has no such column.
        db.execSQL("CREATE VIEW `breakdowns_view` AS SELECT DISTINCT\n        consumable_version_index.consumable_index_id AS index_id,\n        daily_breakdown AS breakdown\n    FROM consumed\n    INNER JOIN consumable_version_index ON\n        consumable_version_index.id = consumable_version_id\n    WHERE is_ingredient = 0");
        // Collapses not_eats to the set of dates with at least one entry, exposed as key_date.
        db.execSQL("CREATE VIEW `not_eat_dates_view` AS SELECT DISTINCT date AS key_date\n        FROM not_eats");
        // Counts consumed rows and takes the latest last_date_used per item by joining through
        // local_consumables_view. Example: three consumed rows for versions of item 5 with
        // last_date_used 100, 300 and 200 give usages_count 3 and last_date_used 300. Items never
        // consumed produce no row.
        db.execSQL("CREATE VIEW `usages_view` AS SELECT \n        view_consumable_id          AS index_id,\n        COUNT(view_consumable_id)   AS usages_count,\n        MAX(last_date_used)   AS last_date_used\n    FROM consumed\n    INNER JOIN local_consumables_view \n        ON view_version_id = consumable_version_id\n    GROUP BY view_consumable_id");
        // Lists non-archived, non-ingredient versions with their item data, then left-joins
        // usages_view so unused items stay with usage_count 0. time_index_or_consumed_updated is
        // the larger of last use (0 if none) and the item's updated_at. Example: updated_at 500
        // and last use 800 give 800; an unused item with updated_at 500 gives MAX(0, 500) = 500.
        // This two-argument MAX is SQLite's scalar form, not the aggregate.
        db.execSQL("CREATE VIEW `consumable_indices_view` AS WITH full_indices AS (\n        SELECT\n            consumable_index.id             AS index_id,\n            consumable_version_index.id           AS version_id,\n            consumable_version_index.name         AS version_name,\n            consumable_index.region_code    AS region_code,\n            consumable_index.is_favorite    AS is_favorite,\n            is_custom           AS is_custom,\n            consumable_version_index.is_archived  AS is_version_archived,\n            consumable_index.updated_at     AS time_index_updated,\n            consumable_version_index.updated_at_date   AS time_version_updated    \n        FROM consumable_index\n        INNER JOIN consumable_version_index\n        ON consumable_index_id = consumable_index.id\n        WHERE consumable_version_index.is_archived = 0 AND \n            is_ingredient = 0\n    )\n    SELECT\n        full_indices.*,\n        IFNULL(usages_count, 0) AS usage_count,\n        MAX(\n            IFNULL(last_date_used, 0),\n            time_index_updated\n        ) AS time_index_or_consumed_updated\n    FROM full_indices\n    LEFT JOIN usages_view ON usages_view.index_id = full_indices.index_id");
        // Room's bookkeeping table for the schema identity. It is created with IF NOT EXISTS and,
        // unlike the entity tables, is left untouched by clearAllTables and dropAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity string that RoomOpenHelper checks on later opens. It must match the
        // first hash passed to RoomOpenHelper, otherwise Room refuses to open the file because it
        // cannot verify the schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d39da77416cc862e136019df74905d1')");
      }

      // Runs for a destructive rebuild: drops all 41 tables and 6 views, then notifies every
      // registered callback. IF EXISTS lets it succeed on a file that lacks some of these objects.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `activities`");
        db.execSQL("DROP TABLE IF EXISTS `activity_templates`");
        db.execSQL("DROP TABLE IF EXISTS `water_intakes`");
        db.execSQL("DROP TABLE IF EXISTS `water_goals`");
        db.execSQL("DROP TABLE IF EXISTS `daily_effort`");
        db.execSQL("DROP TABLE IF EXISTS `weight_expectations`");
        db.execSQL("DROP TABLE IF EXISTS `tracker_activities`");
        db.execSQL("DROP TABLE IF EXISTS `search_string_history`");
        db.execSQL("DROP TABLE IF EXISTS `daily_goals_nutrients`");
        db.execSQL("DROP TABLE IF EXISTS `fat`");
        db.execSQL("DROP TABLE IF EXISTS `weight_current`");
        db.execSQL("DROP TABLE IF EXISTS `consumable_index`");
        db.execSQL("DROP TABLE IF EXISTS `consumable_version_index`");
        db.execSQL("DROP TABLE IF EXISTS `consumed`");
        db.execSQL("DROP TABLE IF EXISTS `cooking_steps`");
        db.execSQL("DROP TABLE IF EXISTS `food`");
        db.execSQL("DROP TABLE IF EXISTS `blacklist`");
        db.execSQL("DROP TABLE IF EXISTS `ingredients`");
        db.execSQL("DROP TABLE IF EXISTS `recipes`");
        db.execSQL("DROP TABLE IF EXISTS `eatable_user_data`");
        db.execSQL("DROP TABLE IF EXISTS `PUBLISH_STATES`");
        db.execSQL("DROP TABLE IF EXISTS `recipe_group_entity`");
        db.execSQL("DROP TABLE IF EXISTS `servings`");
        db.execSQL("DROP TABLE IF EXISTS `ages`");
        db.execSQL("DROP TABLE IF EXISTS `dream`");
        db.execSQL("DROP TABLE IF EXISTS `daily_water_intakes`");
        db.execSQL("DROP TABLE IF EXISTS `RecipeGroupCrossRef`");
        db.execSQL("DROP TABLE IF EXISTS `bad_habits`");
        db.execSQL("DROP TABLE IF EXISTS `not_eats`");
        db.execSQL("DROP TABLE IF EXISTS `weight_desired`");
        db.execSQL("DROP TABLE IF EXISTS `tall`");
        db.execSQL("DROP TABLE IF EXISTS `consumed_history`");
        db.execSQL("DROP TABLE IF EXISTS `wellness`");
        db.execSQL("DROP TABLE IF EXISTS `tips`");
        db.execSQL("DROP TABLE IF EXISTS `tips_metadata`");
        db.execSQL("DROP TABLE IF EXISTS `pages`");
        db.execSQL("DROP TABLE IF EXISTS `tip_page_polls`");
        db.execSQL("DROP TABLE IF EXISTS `tip_pages_userdata`");
        db.execSQL("DROP TABLE IF EXISTS `user_names`");
        db.execSQL("DROP TABLE IF EXISTS `genders`");
        db.execSQL("DROP TABLE IF EXISTS `fasts`");
        // Views are dropped after the tables they read. SQLite keeps a view's definition when its
        // tables disappear, so the views must be dropped explicitly before createAllTables
        // recreates them with plain CREATE VIEW.
        db.execSQL("DROP VIEW IF EXISTS `local_consumables_view`");
        db.execSQL("DROP VIEW IF EXISTS `consumed_nutrients_view`");
        db.execSQL("DROP VIEW IF EXISTS `breakdowns_view`");
        db.execSQL("DROP VIEW IF EXISTS `not_eat_dates_view`");
        db.execSQL("DROP VIEW IF EXISTS `usages_view`");
        db.execSQL("DROP VIEW IF EXISTS `consumable_indices_view`");
        // mCallbacks can be null when no callbacks were registered, so the loop is guarded. Each
        // callback's onDestructiveMigration runs after every drop has finished.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Forwards the creation event to registered callbacks, which then see a database that
      // already has all tables, views and the identity row.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // The same null guard and index loop as in dropAllTables, so callbacks run in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Prepares each newly opened connection before any callback runs, in a fixed order: store
      // the connection, enable foreign keys, set up change tracking, then notify callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the opened connection on the database object, so the tracker setup and callbacks
        // below work with this connection.
        mDatabase = db;
        // SQLite starts every connection with foreign-key enforcement off, so it is switched on at
        // each open. Every REFERENCES clause in the schema, and the deferral in clearAllTables,
        // depends on this line.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection, so the tables listed in
        // createInvalidationTracker begin reporting changes before any callback can write.
        internalInitInvalidationTracker(db);
        // Callbacks run last, so they see foreign keys enforced and change tracking active.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes any full-text-search sync triggers before migrations run, so they cannot fire
      // against tables that migrations are altering. onPostMigrate below is empty, so nothing
      // re-creates them here.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Intentionally does nothing after migrations; this schema has no shadow tables whose
      // triggers would need rebuilding.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the file against the expected schema after migrations. For each table it builds the
      // expected TableInfo (columns, foreign keys, indices), reads the live one with
      // TableInfo.read, and compares the two. The first mismatch returns a failure carrying both
      // descriptions and the entity class, so later tables go unchecked. Views are compared by
      // their stored SQL, and a valid result is returned only if every object matches.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, not-null flag, primary-key position (0 for
        // none, counting from 1 otherwise), default value and origin. Each map's initial capacity
        // equals its column count, 14 for activities.
        final HashMap<String, TableInfo.Column> _columnsActivities = new HashMap<String, TableInfo.Column>(14);
        // id is the only primary-key column, so its position is 1; every other column here uses 0.
        _columnsActivities.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("template_id", new TableInfo.Column("template_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // custom_kcal and the other measurement columns pass false for not-null, matching their
        // nullable declarations in createAllTables.
        _columnsActivities.put("custom_kcal", new TableInfo.Column("custom_kcal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("custom_kcal_type", new TableInfo.Column("custom_kcal_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("distance_type", new TableInfo.Column("distance_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("unclassified", new TableInfo.Column("unclassified", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("unclassified_type", new TableInfo.Column("unclassified_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("energy_effort", new TableInfo.Column("energy_effort", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("energy_effort_type", new TableInfo.Column("energy_effort_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("time", new TableInfo.Column("time", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivities.put("time_type", new TableInfo.Column("time_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivities = new HashSet<TableInfo.ForeignKey>(1);
        // Foreign-key arguments are referenced table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns, listed in matching order.
        _foreignKeysActivities.add(new TableInfo.ForeignKey("activity_templates", "NO ACTION", "NO ACTION", Arrays.asList("template_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesActivities = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, columns and per-column sort order. The name must
        // match the CREATE INDEX statement, since indices are compared by name.
        _indicesActivities.add(new TableInfo.Index("index_activities_id_template_id_date", false, Arrays.asList("id", "template_id", "date"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoActivities = new TableInfo("activities", _columnsActivities, _foreignKeysActivities, _indicesActivities);
        // Reads the live table description from the file. A table that does not exist produces an
        // empty description, which fails the comparison below.
        final TableInfo _existingActivities = TableInfo.read(db, "activities");
        // Compares columns, foreign keys and indices together, so an extra or missing index fails
        // validation just as a wrong column type does.
        if (!_infoActivities.equals(_existingActivities)) {
          // The message names the table and its entity class, then prints expected and found
          // descriptions so the differing part can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "activities(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.ActivityEntity).\n"
                  + " Expected:\n" + _infoActivities + "\n"
                  + " Found:\n" + _existingActivities);
        }
        // activity_templates has 14 columns and no foreign keys. The empty foreign-key set is
        // still compared, so a foreign key added to the file by a migration would fail validation.
        final HashMap<String, TableInfo.Column> _columnsActivityTemplates = new HashMap<String, TableInfo.Column>(14);
        _columnsActivityTemplates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("met", new TableInfo.Column("met", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("max", new TableInfo.Column("max", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("min", new TableInfo.Column("min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("units", new TableInfo.Column("units", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("coeff", new TableInfo.Column("coeff", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("is_custom", new TableInfo.Column("is_custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("is_archived", new TableInfo.Column("is_archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("custom_kcal", new TableInfo.Column("custom_kcal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("custom_distance", new TableInfo.Column("custom_distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("custom_unclassified", new TableInfo.Column("custom_unclassified", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTemplates.put("custom_time", new TableInfo.Column("custom_time", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityTemplates = new HashSet<TableInfo.Index>(2);
        // Both activity_templates indices are non-unique and listed with ascending order for every
        // column.
        _indicesActivityTemplates.add(new TableInfo.Index("index_activity_templates_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesActivityTemplates.add(new TableInfo.Index("index_activity_templates_description_is_archived_country_code", false, Arrays.asList("description", "is_archived", "country_code"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoActivityTemplates = new TableInfo("activity_templates", _columnsActivityTemplates, _foreignKeysActivityTemplates, _indicesActivityTemplates);
        final TableInfo _existingActivityTemplates = TableInfo.read(db, "activity_templates");
        if (!_infoActivityTemplates.equals(_existingActivityTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "activity_templates(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.ActivityTemplateEntity).\n"
                  + " Expected:\n" + _infoActivityTemplates + "\n"
                  + " Found:\n" + _existingActivityTemplates);
        }
        // water_intakes expects 4 columns and the two date indices; dropping either index in a
        // migration fails validation.
        final HashMap<String, TableInfo.Column> _columnsWaterIntakes = new HashMap<String, TableInfo.Column>(4);
        _columnsWaterIntakes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaterIntakes.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaterIntakes.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaterIntakes.put("ml", new TableInfo.Column("ml", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaterIntakes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaterIntakes = new HashSet<TableInfo.Index>(2);
        _indicesWaterIntakes.add(new TableInfo.Index("index_water_intakes_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        _indicesWaterIntakes.add(new TableInfo.Index("index_water_intakes_date_time", false, Arrays.asList("date", "time"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoWaterIntakes = new TableInfo("water_intakes", _columnsWaterIntakes, _foreignKeysWaterIntakes, _indicesWaterIntakes);
        final TableInfo _existingWaterIntakes = TableInfo.read(db, "water_intakes");
        if (!_infoWaterIntakes.equals(_existingWaterIntakes)) {
          return new RoomOpenHelper.ValidationResult(false, "water_intakes(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.WaterIntakeEntity).\n"
                  + " Expected:\n" + _infoWaterIntakes + "\n"
                  + " Found:\n" + _existingWaterIntakes);
        }
        // water_goals has date as its sole primary key (position 1), with no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsWaterGoals = new HashMap<String, TableInfo.Column>(2);
        _columnsWaterGoals.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWaterGoals.put("water_goal_ml", new TableInfo.Column("water_goal_ml", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWaterGoals = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWaterGoals = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWaterGoals = new TableInfo("water_goals", _columnsWaterGoals, _foreignKeysWaterGoals, _indicesWaterGoals);
        final TableInfo _existingWaterGoals = TableInfo.read(db, "water_goals");
        if (!_infoWaterGoals.equals(_existingWaterGoals)) {
          return new RoomOpenHelper.ValidationResult(false, "water_goals(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.WaterGoalEntity).\n"
                  + " Expected:\n" + _infoWaterGoals + "\n"
                  + " Found:\n" + _existingWaterGoals);
        }
        // daily_effort mirrors water_goals' shape with a required TEXT value column.
        final HashMap<String, TableInfo.Column> _columnsDailyEffort = new HashMap<String, TableInfo.Column>(2);
        _columnsDailyEffort.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyEffort.put("physical_activity", new TableInfo.Column("physical_activity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyEffort = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyEffort = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyEffort = new TableInfo("daily_effort", _columnsDailyEffort, _foreignKeysDailyEffort, _indicesDailyEffort);
        final TableInfo _existingDailyEffort = TableInfo.read(db, "daily_effort");
        if (!_infoDailyEffort.equals(_existingDailyEffort)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_effort(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.DailyEffortEntity).\n"
                  + " Expected:\n" + _infoDailyEffort + "\n"
                  + " Found:\n" + _existingDailyEffort);
        }
        // weight_expectations follows the same date-keyed pattern with a required TEXT column.
        final HashMap<String, TableInfo.Column> _columnsWeightExpectations = new HashMap<String, TableInfo.Column>(2);
        _columnsWeightExpectations.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeightExpectations.put("diet_weight_expectations", new TableInfo.Column("diet_weight_expectations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeightExpectations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeightExpectations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeightExpectations = new TableInfo("weight_expectations", _columnsWeightExpectations, _foreignKeysWeightExpectations, _indicesWeightExpectations);
        final TableInfo _existingWeightExpectations = TableInfo.read(db, "weight_expectations");
        if (!_infoWeightExpectations.equals(_existingWeightExpectations)) {
          return new RoomOpenHelper.ValidationResult(false, "weight_expectations(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.WeightExpectationsEntity).\n"
                  + " Expected:\n" + _infoWeightExpectations + "\n"
                  + " Found:\n" + _existingWeightExpectations);
        }
        // tracker_activities expects 3 required columns, with date as primary key and no indices.
        final HashMap<String, TableInfo.Column> _columnsTrackerActivities = new HashMap<String, TableInfo.Column>(3);
        _columnsTrackerActivities.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerActivities.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerActivities.put("activity_calories_fitbit", new TableInfo.Column("activity_calories_fitbit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackerActivities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackerActivities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackerActivities = new TableInfo("tracker_activities", _columnsTrackerActivities, _foreignKeysTrackerActivities, _indicesTrackerActivities);
        final TableInfo _existingTrackerActivities = TableInfo.read(db, "tracker_activities");
        if (!_infoTrackerActivities.equals(_existingTrackerActivities)) {
          return new RoomOpenHelper.ValidationResult(false, "tracker_activities(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.TrackerActivityEntity).\n"
                  + " Expected:\n" + _infoTrackerActivities + "\n"
                  + " Found:\n" + _existingTrackerActivities);
        }
        // search_string_history uses a TEXT primary key at position 1; all three columns are
        // required.
        final HashMap<String, TableInfo.Column> _columnsSearchStringHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchStringHistory.put("search_string", new TableInfo.Column("search_string", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchStringHistory.put("search_date_time", new TableInfo.Column("search_date_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchStringHistory.put("search_region", new TableInfo.Column("search_region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchStringHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchStringHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchStringHistory = new TableInfo("search_string_history", _columnsSearchStringHistory, _foreignKeysSearchStringHistory, _indicesSearchStringHistory);
        final TableInfo _existingSearchStringHistory = TableInfo.read(db, "search_string_history");
        if (!_infoSearchStringHistory.equals(_existingSearchStringHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_string_history(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.SearchStringHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchStringHistory + "\n"
                  + " Found:\n" + _existingSearchStringHistory);
        }
        // daily_goals_nutrients has 7 columns; is_advanced is the only one with not-null false.
        final HashMap<String, TableInfo.Column> _columnsDailyGoalsNutrients = new HashMap<String, TableInfo.Column>(7);
        _columnsDailyGoalsNutrients.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyGoalsNutrients.put("calories_goal", new TableInfo.Column("calories_goal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyGoalsNutrients.put("carbs_goal", new TableInfo.Column("carbs_goal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyGoalsNutrients.put("fat_goal", new TableInfo.Column("fat_goal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyGoalsNutrients.put("protein_goal", new TableInfo.Column("protein_goal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyGoalsNutrients.put("is_recommended", new TableInfo.Column("is_recommended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyGoalsNutrients.put("is_advanced", new TableInfo.Column("is_advanced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyGoalsNutrients = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyGoalsNutrients = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyGoalsNutrients = new TableInfo("daily_goals_nutrients", _columnsDailyGoalsNutrients, _foreignKeysDailyGoalsNutrients, _indicesDailyGoalsNutrients);
        final TableInfo _existingDailyGoalsNutrients = TableInfo.read(db, "daily_goals_nutrients");
        if (!_infoDailyGoalsNutrients.equals(_existingDailyGoalsNutrients)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_goals_nutrients(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.DailyGoalsEntity).\n"
                  + " Expected:\n" + _infoDailyGoalsNutrients + "\n"
                  + " Found:\n" + _existingDailyGoalsNutrients);
        }
        // fat is a date-keyed table with one required REAL percentage column.
        final HashMap<String, TableInfo.Column> _columnsFat = new HashMap<String, TableInfo.Column>(2);
        _columnsFat.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFat.put("fat_percent", new TableInfo.Column("fat_percent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFat = new TableInfo("fat", _columnsFat, _foreignKeysFat, _indicesFat);
        final TableInfo _existingFat = TableInfo.read(db, "fat");
        if (!_infoFat.equals(_existingFat)) {
          return new RoomOpenHelper.ValidationResult(false, "fat(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.FatEntity).\n"
                  + " Expected:\n" + _infoFat + "\n"
                  + " Found:\n" + _existingFat);
        }
        // weight_current has the same two-column shape as fat, with a required weight.
        final HashMap<String, TableInfo.Column> _columnsWeightCurrent = new HashMap<String, TableInfo.Column>(2);
        _columnsWeightCurrent.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeightCurrent.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeightCurrent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeightCurrent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeightCurrent = new TableInfo("weight_current", _columnsWeightCurrent, _foreignKeysWeightCurrent, _indicesWeightCurrent);
        final TableInfo _existingWeightCurrent = TableInfo.read(db, "weight_current");
        if (!_infoWeightCurrent.equals(_existingWeightCurrent)) {
          return new RoomOpenHelper.ValidationResult(false, "weight_current(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.CurrentWeightEntity).\n"
                  + " Expected:\n" + _infoWeightCurrent + "\n"
                  + " Found:\n" + _existingWeightCurrent);
        }
        // consumable_index expects 6 required columns and one unique index on (id, region_code).
        final HashMap<String, TableInfo.Column> _columnsConsumableIndex = new HashMap<String, TableInfo.Column>(6);
        _columnsConsumableIndex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableIndex.put("region_code", new TableInfo.Column("region_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableIndex.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableIndex.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableIndex.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableIndex.put("is_custom", new TableInfo.Column("is_custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsumableIndex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsumableIndex = new HashSet<TableInfo.Index>(1);
        // The unique flag is true here, matching CREATE UNIQUE INDEX; a non-unique index with the
        // same name would fail validation.
        _indicesConsumableIndex.add(new TableInfo.Index("index_consumable_index_id_region_code", true, Arrays.asList("id", "region_code"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoConsumableIndex = new TableInfo("consumable_index", _columnsConsumableIndex, _foreignKeysConsumableIndex, _indicesConsumableIndex);
        final TableInfo _existingConsumableIndex = TableInfo.read(db, "consumable_index");
        if (!_infoConsumableIndex.equals(_existingConsumableIndex)) {
          return new RoomOpenHelper.ValidationResult(false, "consumable_index(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.ConsumableIndexEntity).\n"
                  + " Expected:\n" + _infoConsumableIndex + "\n"
                  + " Found:\n" + _existingConsumableIndex);
        }
        // consumable_version_index expects one foreign key and five indices, of which only
        // index_consumable_version_index_id is unique.
        final HashMap<String, TableInfo.Column> _columnsConsumableVersionIndex = new HashMap<String, TableInfo.Column>(6);
        _columnsConsumableVersionIndex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableVersionIndex.put("consumable_index_id", new TableInfo.Column("consumable_index_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableVersionIndex.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableVersionIndex.put("updated_at_date", new TableInfo.Column("updated_at_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableVersionIndex.put("is_archived", new TableInfo.Column("is_archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumableVersionIndex.put("is_ingredient", new TableInfo.Column("is_ingredient", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsumableVersionIndex = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysConsumableVersionIndex.add(new TableInfo.ForeignKey("consumable_index", "NO ACTION", "NO ACTION", Arrays.asList("consumable_index_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesConsumableVersionIndex = new HashSet<TableInfo.Index>(5);
        _indicesConsumableVersionIndex.add(new TableInfo.Index("index_consumable_version_index_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesConsumableVersionIndex.add(new TableInfo.Index("index_consumable_version_index_id_consumable_index_id", false, Arrays.asList("id", "consumable_index_id"), Arrays.asList("ASC", "ASC")));
        _indicesConsumableVersionIndex.add(new TableInfo.Index("index_consumable_version_index_id_is_archived", false, Arrays.asList("id", "is_archived"), Arrays.asList("ASC", "ASC")));
        _indicesConsumableVersionIndex.add(new TableInfo.Index("index_consumable_version_index_id_is_archived_consumable_index_id", false, Arrays.asList("id", "is_archived", "consumable_index_id"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesConsumableVersionIndex.add(new TableInfo.Index("index_consumable_version_index_updated_at_date", false, Arrays.asList("updated_at_date"), Arrays.asList("ASC")));
        final TableInfo _infoConsumableVersionIndex = new TableInfo("consumable_version_index", _columnsConsumableVersionIndex, _foreignKeysConsumableVersionIndex, _indicesConsumableVersionIndex);
        final TableInfo _existingConsumableVersionIndex = TableInfo.read(db, "consumable_version_index");
        if (!_infoConsumableVersionIndex.equals(_existingConsumableVersionIndex)) {
          return new RoomOpenHelper.ValidationResult(false, "consumable_version_index(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.ConsumableVersionEntity).\n"
                  + " Expected:\n" + _infoConsumableVersionIndex + "\n"
                  + " Found:\n" + _existingConsumableVersionIndex);
        }
        // consumed expects 9 required columns, two foreign keys (to consumable_version_index and
        // servings) and four non-unique indices.
        final HashMap<String, TableInfo.Column> _columnsConsumed = new HashMap<String, TableInfo.Column>(9);
        _columnsConsumed.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("daily_order", new TableInfo.Column("daily_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("daily_breakdown", new TableInfo.Column("daily_breakdown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("consumable_version_id", new TableInfo.Column("consumable_version_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("serving_id", new TableInfo.Column("serving_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("serving_amount", new TableInfo.Column("serving_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("last_date_used", new TableInfo.Column("last_date_used", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumed.put("is_archived", new TableInfo.Column("is_archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsumed = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysConsumed.add(new TableInfo.ForeignKey("consumable_version_index", "NO ACTION", "NO ACTION", Arrays.asList("consumable_version_id"), Arrays.asList("id")));
        _foreignKeysConsumed.add(new TableInfo.ForeignKey("servings", "NO ACTION", "NO ACTION", Arrays.asList("serving_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesConsumed = new HashSet<TableInfo.Index>(4);
        _indicesConsumed.add(new TableInfo.Index("index_consumed_consumable_version_id", false, Arrays.asList("consumable_version_id"), Arrays.asList("ASC")));
        _indicesConsumed.add(new TableInfo.Index("index_consumed_date_consumable_version_id_serving_id", false, Arrays.asList("date", "consumable_version_id", "serving_id"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesConsumed.add(new TableInfo.Index("index_consumed_consumable_version_id_serving_id", false, Arrays.asList("consumable_version_id", "serving_id"), Arrays.asList("ASC", "ASC")));
        _indicesConsumed.add(new TableInfo.Index("index_consumed_id_consumable_version_id_serving_id", false, Arrays.asList("id", "consumable_version_id", "serving_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoConsumed = new TableInfo("consumed", _columnsConsumed, _foreignKeysConsumed, _indicesConsumed);
        final TableInfo _existingConsumed = TableInfo.read(db, "consumed");
        if (!_infoConsumed.equals(_existingConsumed)) {
          return new RoomOpenHelper.ValidationResult(false, "consumed(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.ConsumedEntity).\n"
                  + " Expected:\n" + _infoConsumed + "\n"
                  + " Found:\n" + _existingConsumed);
        }
        // cooking_steps' foreign key names local_version_id as the parent column, matching the
        // REFERENCES clause that targets recipes' unique local_version_id.
        final HashMap<String, TableInfo.Column> _columnsCookingSteps = new HashMap<String, TableInfo.Column>(4);
        _columnsCookingSteps.put("cooking_step_id", new TableInfo.Column("cooking_step_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCookingSteps.put("recipe_local_version_id", new TableInfo.Column("recipe_local_version_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCookingSteps.put("order_number", new TableInfo.Column("order_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCookingSteps.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCookingSteps = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCookingSteps.add(new TableInfo.ForeignKey("recipes", "NO ACTION", "NO ACTION", Arrays.asList("recipe_local_version_id"), Arrays.asList("local_version_id")));
        final HashSet<TableInfo.Index> _indicesCookingSteps = new HashSet<TableInfo.Index>(1);
        _indicesCookingSteps.add(new TableInfo.Index("index_cooking_steps_recipe_local_version_id", false, Arrays.asList("recipe_local_version_id"), Arrays.asList("ASC")));
        final TableInfo _infoCookingSteps = new TableInfo("cooking_steps", _columnsCookingSteps, _foreignKeysCookingSteps, _indicesCookingSteps);
        final TableInfo _existingCookingSteps = TableInfo.read(db, "cooking_steps");
        if (!_infoCookingSteps.equals(_existingCookingSteps)) {
          return new RoomOpenHelper.ValidationResult(false, "cooking_steps(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.CookingStepsEntity).\n"
                  + " Expected:\n" + _infoCookingSteps + "\n"
                  + " Found:\n" + _existingCookingSteps);
        }
        // food's composite primary key is expressed as positions 1 and 2 on local_id and
        // local_version_id; swapping them would describe a different key.
        final HashMap<String, TableInfo.Column> _columnsFood = new HashMap<String, TableInfo.Column>(9);
        _columnsFood.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("local_version_id", new TableInfo.Column("local_version_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("default_serving_remote_id", new TableInfo.Column("default_serving_remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("barcode", new TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("brand_name", new TableInfo.Column("brand_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFood.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFood = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysFood.add(new TableInfo.ForeignKey("consumable_index", "NO ACTION", "NO ACTION", Arrays.asList("local_id"), Arrays.asList("id")));
        _foreignKeysFood.add(new TableInfo.ForeignKey("consumable_version_index", "NO ACTION", "NO ACTION", Arrays.asList("local_version_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFood = new HashSet<TableInfo.Index>(4);
        _indicesFood.add(new TableInfo.Index("index_food_local_id", false, Arrays.asList("local_id"), Arrays.asList("ASC")));
        _indicesFood.add(new TableInfo.Index("index_food_local_id_local_version_id_remote_id", false, Arrays.asList("local_id", "local_version_id", "remote_id"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesFood.add(new TableInfo.Index("index_food_local_id_local_version_id", true, Arrays.asList("local_id", "local_version_id"), Arrays.asList("ASC", "ASC")));
        _indicesFood.add(new TableInfo.Index("index_food_local_version_id", true, Arrays.asList("local_version_id"), Arrays.asList("ASC")));
        final TableInfo _infoFood = new TableInfo("food", _columnsFood, _foreignKeysFood, _indicesFood);
        final TableInfo _existingFood = TableInfo.read(db, "food");
        if (!_infoFood.equals(_existingFood)) {
          return new RoomOpenHelper.ValidationResult(false, "food(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.FoodEntity).\n"
                  + " Expected:\n" + _infoFood + "\n"
                  + " Found:\n" + _existingFood);
        }
        // blacklist has a single required INTEGER column that is also the primary key, and nothing
        // else.
        final HashMap<String, TableInfo.Column> _columnsBlacklist = new HashMap<String, TableInfo.Column>(1);
        _columnsBlacklist.put("remmote_id", new TableInfo.Column("remmote_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlacklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlacklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlacklist = new TableInfo("blacklist", _columnsBlacklist, _foreignKeysBlacklist, _indicesBlacklist);
        final TableInfo _existingBlacklist = TableInfo.read(db, "blacklist");
        if (!_infoBlacklist.equals(_existingBlacklist)) {
          return new RoomOpenHelper.ValidationResult(false, "blacklist(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.RemoteIdBlacklist).\n"
                  + " Expected:\n" + _infoBlacklist + "\n"
                  + " Found:\n" + _existingBlacklist);
        }
        // ingredients expects two foreign keys, one of them spanning two columns, plus three
        // single-column indices.
        final HashMap<String, TableInfo.Column> _columnsIngredients = new HashMap<String, TableInfo.Column>(5);
        _columnsIngredients.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("recipe_version_id", new TableInfo.Column("recipe_version_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("food_version_id", new TableInfo.Column("food_version_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("current_serving_id", new TableInfo.Column("current_serving_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("serving_amount", new TableInfo.Column("serving_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIngredients = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysIngredients.add(new TableInfo.ForeignKey("recipes", "NO ACTION", "NO ACTION", Arrays.asList("recipe_version_id"), Arrays.asList("local_version_id")));
        // The child columns (current_serving_id, food_version_id) pair with the parent columns
        // (id, consumable_version_id) by position, so both lists must stay in the same order as in
        // the CREATE TABLE clause.
        _foreignKeysIngredients.add(new TableInfo.ForeignKey("servings", "NO ACTION", "NO ACTION", Arrays.asList("current_serving_id", "food_version_id"), Arrays.asList("id", "consumable_version_id")));
        final HashSet<TableInfo.Index> _indicesIngredients = new HashSet<TableInfo.Index>(3);
        _indicesIngredients.add(new TableInfo.Index("index_ingredients_recipe_version_id", false, Arrays.asList("recipe_version_id"), Arrays.asList("ASC")));
        _indicesIngredients.add(new TableInfo.Index("index_ingredients_food_version_id", false, Arrays.asList("food_version_id"), Arrays.asList("ASC")));
        _indicesIngredients.add(new TableInfo.Index("index_ingredients_current_serving_id", false, Arrays.asList("current_serving_id"), Arrays.asList("ASC")));
        final TableInfo _infoIngredients = new TableInfo("ingredients", _columnsIngredients, _foreignKeysIngredients, _indicesIngredients);
        final TableInfo _existingIngredients = TableInfo.read(db, "ingredients");
        if (!_infoIngredients.equals(_existingIngredients)) {
          return new RoomOpenHelper.ValidationResult(false, "ingredients(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.IngredientEntity).\n"
                  + " Expected:\n" + _infoIngredients + "\n"
                  + " Found:\n" + _existingIngredients);
        }
        // recipes mirrors food: primary-key positions 1 and 2, foreign keys to both index tables,
        // and the same four index names with the recipes prefix.
        final HashMap<String, TableInfo.Column> _columnsRecipes = new HashMap<String, TableInfo.Column>(9);
        _columnsRecipes.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("local_version_id", new TableInfo.Column("local_version_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("default_serving_remote_id", new TableInfo.Column("default_serving_remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("is_day_local_edition", new TableInfo.Column("is_day_local_edition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("portion", new TableInfo.Column("portion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("cook_time", new TableInfo.Column("cook_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipes = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysRecipes.add(new TableInfo.ForeignKey("consumable_index", "NO ACTION", "NO ACTION", Arrays.asList("local_id"), Arrays.asList("id")));
        _foreignKeysRecipes.add(new TableInfo.ForeignKey("consumable_version_index", "NO ACTION", "NO ACTION", Arrays.asList("local_version_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRecipes = new HashSet<TableInfo.Index>(4);
        _indicesRecipes.add(new TableInfo.Index("index_recipes_local_id", false, Arrays.asList("local_id"), Arrays.asList("ASC")));
        _indicesRecipes.add(new TableInfo.Index("index_recipes_local_id_local_version_id_remote_id", false, Arrays.asList("local_id", "local_version_id", "remote_id"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesRecipes.add(new TableInfo.Index("index_recipes_local_id_local_version_id", true, Arrays.asList("local_id", "local_version_id"), Arrays.asList("ASC", "ASC")));
        _indicesRecipes.add(new TableInfo.Index("index_recipes_local_version_id", true, Arrays.asList("local_version_id"), Arrays.asList("ASC")));
        final TableInfo _infoRecipes = new TableInfo("recipes", _columnsRecipes, _foreignKeysRecipes, _indicesRecipes);
        final TableInfo _existingRecipes = TableInfo.read(db, "recipes");
        if (!_infoRecipes.equals(_existingRecipes)) {
          return new RoomOpenHelper.ValidationResult(false, "recipes(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.RecipeEntity).\n"
                  + " Expected:\n" + _infoRecipes + "\n"
                  + " Found:\n" + _existingRecipes);
        }
        // eatable_user_data has no foreign keys or indices; the three author columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsEatableUserData = new HashMap<String, TableInfo.Column>(6);
        _columnsEatableUserData.put("index_id", new TableInfo.Column("index_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEatableUserData.put("is_liked", new TableInfo.Column("is_liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEatableUserData.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEatableUserData.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEatableUserData.put("author_link", new TableInfo.Column("author_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEatableUserData.put("author_type", new TableInfo.Column("author_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEatableUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEatableUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEatableUserData = new TableInfo("eatable_user_data", _columnsEatableUserData, _foreignKeysEatableUserData, _indicesEatableUserData);
        final TableInfo _existingEatableUserData = TableInfo.read(db, "eatable_user_data");
        if (!_infoEatableUserData.equals(_existingEatableUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "eatable_user_data(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.EatableUserDataEntity).\n"
                  + " Expected:\n" + _infoEatableUserData + "\n"
                  + " Found:\n" + _existingEatableUserData);
        }
        // PUBLISH_STATES is read under its exact upper-case name; its one index is non-unique and
        // covers only the primary key column.
        final HashMap<String, TableInfo.Column> _columnsPUBLISHSTATES = new HashMap<String, TableInfo.Column>(2);
        _columnsPUBLISHSTATES.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPUBLISHSTATES.put("is_published", new TableInfo.Column("is_published", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPUBLISHSTATES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPUBLISHSTATES = new HashSet<TableInfo.Index>(1);
        _indicesPUBLISHSTATES.add(new TableInfo.Index("index_PUBLISH_STATES_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoPUBLISHSTATES = new TableInfo("PUBLISH_STATES", _columnsPUBLISHSTATES, _foreignKeysPUBLISHSTATES, _indicesPUBLISHSTATES);
        final TableInfo _existingPUBLISHSTATES = TableInfo.read(db, "PUBLISH_STATES");
        if (!_infoPUBLISHSTATES.equals(_existingPUBLISHSTATES)) {
          return new RoomOpenHelper.ValidationResult(false, "PUBLISH_STATES(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.PublishStateEntity).\n"
                  + " Expected:\n" + _infoPUBLISHSTATES + "\n"
                  + " Found:\n" + _existingPUBLISHSTATES);
        }
        // recipe_group_entity expects 6 required columns and one unique four-column index; the
        // column named order is listed by its bare name.
        final HashMap<String, TableInfo.Column> _columnsRecipeGroupEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsRecipeGroupEntity.put("group_local_id", new TableInfo.Column("group_local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeGroupEntity.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeGroupEntity.put("group_version", new TableInfo.Column("group_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeGroupEntity.put("group_country", new TableInfo.Column("group_country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeGroupEntity.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeGroupEntity.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeGroupEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipeGroupEntity = new HashSet<TableInfo.Index>(1);
        _indicesRecipeGroupEntity.add(new TableInfo.Index("index_recipe_group_entity_group_local_id_group_id_group_country_group_version", true, Arrays.asList("group_local_id", "group_id", "group_country", "group_version"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoRecipeGroupEntity = new TableInfo("recipe_group_entity", _columnsRecipeGroupEntity, _foreignKeysRecipeGroupEntity, _indicesRecipeGroupEntity);
        final TableInfo _existingRecipeGroupEntity = TableInfo.read(db, "recipe_group_entity");
        if (!_infoRecipeGroupEntity.equals(_existingRecipeGroupEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "recipe_group_entity(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.RecipeGroupEntity).\n"
                  + " Expected:\n" + _infoRecipeGroupEntity + "\n"
                  + " Found:\n" + _existingRecipeGroupEntity);
        }
        // servings expects 28 columns, one foreign key and two unique indices; remote_id and
        // metric_serving_amount are the only nullable columns.
        final HashMap<String, TableInfo.Column> _columnsServings = new HashMap<String, TableInfo.Column>(28);
        _columnsServings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("consumable_version_id", new TableInfo.Column("consumable_version_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("calories", new TableInfo.Column("calories", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("protein", new TableInfo.Column("protein", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("carbohydrate", new TableInfo.Column("carbohydrate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("fat", new TableInfo.Column("fat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("metric_serving_amount", new TableInfo.Column("metric_serving_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("metric_serving_unit", new TableInfo.Column("metric_serving_unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("number_of_units", new TableInfo.Column("number_of_units", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("serving_description", new TableInfo.Column("serving_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("measurement_description", new TableInfo.Column("measurement_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("calcium", new TableInfo.Column("calcium", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("cholesterol", new TableInfo.Column("cholesterol", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("fiber", new TableInfo.Column("fiber", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("iron", new TableInfo.Column("iron", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("monounsaturated_fat", new TableInfo.Column("monounsaturated_fat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("polyunsaturated_fat", new TableInfo.Column("polyunsaturated_fat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("saturated_fat", new TableInfo.Column("saturated_fat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("sodium", new TableInfo.Column("sodium", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("sugar", new TableInfo.Column("sugar", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("sugar_alcohol", new TableInfo.Column("sugar_alcohol", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("added_sugar", new TableInfo.Column("added_sugar", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("trans_fat", new TableInfo.Column("trans_fat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("vitamin_a", new TableInfo.Column("vitamin_a", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("vitamin_c", new TableInfo.Column("vitamin_c", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("vitamin_d", new TableInfo.Column("vitamin_d", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServings.put("potassium", new TableInfo.Column("potassium", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServings = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysServings.add(new TableInfo.ForeignKey("consumable_version_index", "NO ACTION", "NO ACTION", Arrays.asList("consumable_version_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesServings = new HashSet<TableInfo.Index>(2);
        _indicesServings.add(new TableInfo.Index("index_servings_id_consumable_version_id_remote_id", true, Arrays.asList("id", "consumable_version_id", "remote_id"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesServings.add(new TableInfo.Index("index_servings_consumable_version_id_id", true, Arrays.asList("consumable_version_id", "id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoServings = new TableInfo("servings", _columnsServings, _foreignKeysServings, _indicesServings);
        final TableInfo _existingServings = TableInfo.read(db, "servings");
        if (!_infoServings.equals(_existingServings)) {
          return new RoomOpenHelper.ValidationResult(false, "servings(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.ServingEntity).\n"
                  + " Expected:\n" + _infoServings + "\n"
                  + " Found:\n" + _existingServings);
        }
        // ages stores an INTEGER age per date; changing the type affinity would fail validation.
        final HashMap<String, TableInfo.Column> _columnsAges = new HashMap<String, TableInfo.Column>(2);
        _columnsAges.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAges.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAges = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAges = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAges = new TableInfo("ages", _columnsAges, _foreignKeysAges, _indicesAges);
        final TableInfo _existingAges = TableInfo.read(db, "ages");
        if (!_infoAges.equals(_existingAges)) {
          return new RoomOpenHelper.ValidationResult(false, "ages(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.AgeEntity).\n"
                  + " Expected:\n" + _infoAges + "\n"
                  + " Found:\n" + _existingAges);
        }
        // dream holds one required TEXT value per date.
        final HashMap<String, TableInfo.Column> _columnsDream = new HashMap<String, TableInfo.Column>(2);
        _columnsDream.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDream.put("dream_quality", new TableInfo.Column("dream_quality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDream = new TableInfo("dream", _columnsDream, _foreignKeysDream, _indicesDream);
        final TableInfo _existingDream = TableInfo.read(db, "dream");
        if (!_infoDream.equals(_existingDream)) {
          return new RoomOpenHelper.ValidationResult(false, "dream(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.DreamEntity).\n"
                  + " Expected:\n" + _infoDream + "\n"
                  + " Found:\n" + _existingDream);
        }
        // daily_water_intakes holds one required TEXT value per date, separate from the per-entry
        // water_intakes table.
        final HashMap<String, TableInfo.Column> _columnsDailyWaterIntakes = new HashMap<String, TableInfo.Column>(2);
        _columnsDailyWaterIntakes.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyWaterIntakes.put("water_drink", new TableInfo.Column("water_drink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyWaterIntakes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyWaterIntakes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyWaterIntakes = new TableInfo("daily_water_intakes", _columnsDailyWaterIntakes, _foreignKeysDailyWaterIntakes, _indicesDailyWaterIntakes);
        final TableInfo _existingDailyWaterIntakes = TableInfo.read(db, "daily_water_intakes");
        if (!_infoDailyWaterIntakes.equals(_existingDailyWaterIntakes)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_water_intakes(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.DailyWaterIntakeEntity).\n"
                  + " Expected:\n" + _infoDailyWaterIntakes + "\n"
                  + " Found:\n" + _existingDailyWaterIntakes);
        }
        // The primary-key positions, 0 for cross_ref_region, 1 for group_local_id and 2 for
        // local_id, follow the PRIMARY KEY clause, not the order in which the columns are
        // declared.
        final HashMap<String, TableInfo.Column> _columnsRecipeGroupCrossRef = new HashMap<String, TableInfo.Column>(3);
        _columnsRecipeGroupCrossRef.put("cross_ref_region", new TableInfo.Column("cross_ref_region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeGroupCrossRef.put("group_local_id", new TableInfo.Column("group_local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipeGroupCrossRef.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipeGroupCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipeGroupCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipeGroupCrossRef = new TableInfo("RecipeGroupCrossRef", _columnsRecipeGroupCrossRef, _foreignKeysRecipeGroupCrossRef, _indicesRecipeGroupCrossRef);
        final TableInfo _existingRecipeGroupCrossRef = TableInfo.read(db, "RecipeGroupCrossRef");
        if (!_infoRecipeGroupCrossRef.equals(_existingRecipeGroupCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "RecipeGroupCrossRef(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.RecipeGroupCrossRef).\n"
                  + " Expected:\n" + _infoRecipeGroupCrossRef + "\n"
                  + " Found:\n" + _existingRecipeGroupCrossRef);
        }
        // bad_habits expects an autoincrement primary key, a required date and a required TEXT
        // entry, with no indices.
        final HashMap<String, TableInfo.Column> _columnsBadHabits = new HashMap<String, TableInfo.Column>(3);
        _columnsBadHabits.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadHabits.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadHabits.put("bad_habit", new TableInfo.Column("bad_habit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadHabits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadHabits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadHabits = new TableInfo("bad_habits", _columnsBadHabits, _foreignKeysBadHabits, _indicesBadHabits);
        final TableInfo _existingBadHabits = TableInfo.read(db, "bad_habits");
        if (!_infoBadHabits.equals(_existingBadHabits)) {
          return new RoomOpenHelper.ValidationResult(false, "bad_habits(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.BadHabitsEntity).\n"
                  + " Expected:\n" + _infoBadHabits + "\n"
                  + " Found:\n" + _existingBadHabits);
        }
        // not_eats has the same three-column shape as bad_habits.
        final HashMap<String, TableInfo.Column> _columnsNotEats = new HashMap<String, TableInfo.Column>(3);
        _columnsNotEats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotEats.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotEats.put("not_eat", new TableInfo.Column("not_eat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotEats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotEats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotEats = new TableInfo("not_eats", _columnsNotEats, _foreignKeysNotEats, _indicesNotEats);
        final TableInfo _existingNotEats = TableInfo.read(db, "not_eats");
        if (!_infoNotEats.equals(_existingNotEats)) {
          return new RoomOpenHelper.ValidationResult(false, "not_eats(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.NotEatEntity).\n"
                  + " Expected:\n" + _infoNotEats + "\n"
                  + " Found:\n" + _existingNotEats);
        }
        // weight_desired is date-keyed with a required REAL weight, like weight_current.
        final HashMap<String, TableInfo.Column> _columnsWeightDesired = new HashMap<String, TableInfo.Column>(2);
        _columnsWeightDesired.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeightDesired.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeightDesired = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeightDesired = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeightDesired = new TableInfo("weight_desired", _columnsWeightDesired, _foreignKeysWeightDesired, _indicesWeightDesired);
        final TableInfo _existingWeightDesired = TableInfo.read(db, "weight_desired");
        if (!_infoWeightDesired.equals(_existingWeightDesired)) {
          return new RoomOpenHelper.ValidationResult(false, "weight_desired(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.DesiredWeightEntity).\n"
                  + " Expected:\n" + _infoWeightDesired + "\n"
                  + " Found:\n" + _existingWeightDesired);
        }
        // tall is date-keyed with a required REAL value whose column shares the table's name.
        final HashMap<String, TableInfo.Column> _columnsTall = new HashMap<String, TableInfo.Column>(2);
        _columnsTall.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTall.put("tall", new TableInfo.Column("tall", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTall = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTall = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTall = new TableInfo("tall", _columnsTall, _foreignKeysTall, _indicesTall);
        final TableInfo _existingTall = TableInfo.read(db, "tall");
        if (!_infoTall.equals(_existingTall)) {
          return new RoomOpenHelper.ValidationResult(false, "tall(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.TallEntity).\n"
                  + " Expected:\n" + _infoTall + "\n"
                  + " Found:\n" + _existingTall);
        }
        // consumed_history expects its primary key column to also carry a foreign key to
        // consumable_index and a unique index.
        final HashMap<String, TableInfo.Column> _columnsConsumedHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsConsumedHistory.put("consumable_index_id", new TableInfo.Column("consumable_index_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumedHistory.put("last_date_used", new TableInfo.Column("last_date_used", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsumedHistory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysConsumedHistory.add(new TableInfo.ForeignKey("consumable_index", "NO ACTION", "NO ACTION", Arrays.asList("consumable_index_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesConsumedHistory = new HashSet<TableInfo.Index>(1);
        _indicesConsumedHistory.add(new TableInfo.Index("index_consumed_history_consumable_index_id", true, Arrays.asList("consumable_index_id"), Arrays.asList("ASC")));
        final TableInfo _infoConsumedHistory = new TableInfo("consumed_history", _columnsConsumedHistory, _foreignKeysConsumedHistory, _indicesConsumedHistory);
        final TableInfo _existingConsumedHistory = TableInfo.read(db, "consumed_history");
        if (!_infoConsumedHistory.equals(_existingConsumedHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "consumed_history(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.ConsumedHistoryEntity).\n"
                  + " Expected:\n" + _infoConsumedHistory + "\n"
                  + " Found:\n" + _existingConsumedHistory);
        }
        // wellness expects four nullable columns after the date key, so a row may record any
        // subset of them.
        final HashMap<String, TableInfo.Column> _columnsWellness = new HashMap<String, TableInfo.Column>(5);
        _columnsWellness.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWellness.put("ketones", new TableInfo.Column("ketones", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWellness.put("glucose", new TableInfo.Column("glucose", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWellness.put("feeling", new TableInfo.Column("feeling", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWellness.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWellness = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWellness = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWellness = new TableInfo("wellness", _columnsWellness, _foreignKeysWellness, _indicesWellness);
        final TableInfo _existingWellness = TableInfo.read(db, "wellness");
        if (!_infoWellness.equals(_existingWellness)) {
          return new RoomOpenHelper.ValidationResult(false, "wellness(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.WellnessEntity).\n"
                  + " Expected:\n" + _infoWellness + "\n"
                  + " Found:\n" + _existingWellness);
        }
        // tips expects 16 columns; tip_id and country_code carry primary-key positions 1 and 2
        // even though they are declared last.
        final HashMap<String, TableInfo.Column> _columnsTips = new HashMap<String, TableInfo.Column>(16);
        _columnsTips.put("server_update_time", new TableInfo.Column("server_update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("title_color", new TableInfo.Column("title_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("background_color", new TableInfo.Column("background_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("order_position", new TableInfo.Column("order_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("page_count", new TableInfo.Column("page_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("page_background_colors", new TableInfo.Column("page_background_colors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("dislike_count", new TableInfo.Column("dislike_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("unblock_after", new TableInfo.Column("unblock_after", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("is_alarm", new TableInfo.Column("is_alarm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("is_announced", new TableInfo.Column("is_announced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("never_old", new TableInfo.Column("never_old", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("tip_id", new TableInfo.Column("tip_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTips = new HashSet<TableInfo.Index>(2);
        _indicesTips.add(new TableInfo.Index("index_tips_tip_id", true, Arrays.asList("tip_id"), Arrays.asList("ASC")));
        _indicesTips.add(new TableInfo.Index("index_tips_tip_id_country_code", true, Arrays.asList("tip_id", "country_code"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTips = new TableInfo("tips", _columnsTips, _foreignKeysTips, _indicesTips);
        final TableInfo _existingTips = TableInfo.read(db, "tips");
        if (!_infoTips.equals(_existingTips)) {
          return new RoomOpenHelper.ValidationResult(false, "tips(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.TipEntity).\n"
                  + " Expected:\n" + _infoTips + "\n"
                  + " Found:\n" + _existingTips);
        }
        final HashMap<String, TableInfo.Column> _columnsTipsMetadata = new HashMap<String, TableInfo.Column>(6);
        _columnsTipsMetadata.put("tip_id", new TableInfo.Column("tip_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipsMetadata.put("is_liked", new TableInfo.Column("is_liked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default value is given as the text "-1", matching DEFAULT -1 in the CREATE TABLE
        // statement; it is the only column in this schema with a default.
        _columnsTipsMetadata.put("last_read_page_index", new TableInfo.Column("last_read_page_index", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsTipsMetadata.put("tip_read_time", new TableInfo.Column("tip_read_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipsMetadata.put("persisted_at", new TableInfo.Column("persisted_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipsMetadata.put("timer_started_at", new TableInfo.Column("timer_started_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTipsMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTipsMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTipsMetadata = new TableInfo("tips_metadata", _columnsTipsMetadata, _foreignKeysTipsMetadata, _indicesTipsMetadata);
        final TableInfo _existingTipsMetadata = TableInfo.read(db, "tips_metadata");
        if (!_infoTipsMetadata.equals(_existingTipsMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "tips_metadata(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.TipUserDataEntity).\n"
                  + " Expected:\n" + _infoTipsMetadata + "\n"
                  + " Found:\n" + _existingTipsMetadata);
        }
        // pages expects a two-column primary key (page_id, tip_id), no foreign keys, and a unique
        // index on page_id alone.
        final HashMap<String, TableInfo.Column> _columnsPages = new HashMap<String, TableInfo.Column>(13);
        _columnsPages.put("page_id", new TableInfo.Column("page_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("tip_id", new TableInfo.Column("tip_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("title_color", new TableInfo.Column("title_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("text_color", new TableInfo.Column("text_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("img_url", new TableInfo.Column("img_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("background_page_color", new TableInfo.Column("background_page_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("button_url_text", new TableInfo.Column("button_url_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("button_url_color", new TableInfo.Column("button_url_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("button_url", new TableInfo.Column("button_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("duration_show", new TableInfo.Column("duration_show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("poll_text_color", new TableInfo.Column("poll_text_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPages = new HashSet<TableInfo.Index>(1);
        _indicesPages.add(new TableInfo.Index("index_pages_page_id", true, Arrays.asList("page_id"), Arrays.asList("ASC")));
        final TableInfo _infoPages = new TableInfo("pages", _columnsPages, _foreignKeysPages, _indicesPages);
        final TableInfo _existingPages = TableInfo.read(db, "pages");
        if (!_infoPages.equals(_existingPages)) {
          return new RoomOpenHelper.ValidationResult(false, "pages(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.PageEntity).\n"
                  + " Expected:\n" + _infoPages + "\n"
                  + " Found:\n" + _existingPages);
        }
        final HashMap<String, TableInfo.Column> _columnsTipPagePolls = new HashMap<String, TableInfo.Column>(5);
        _columnsTipPagePolls.put("page_id", new TableInfo.Column("page_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipPagePolls.put("poll_id", new TableInfo.Column("poll_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipPagePolls.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipPagePolls.put("percents", new TableInfo.Column("percents", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipPagePolls.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTipPagePolls = new HashSet<TableInfo.ForeignKey>(1);
        // CASCADE fills the ON DELETE slot and NO ACTION the ON UPDATE slot, matching the
        // REFERENCES clause of tip_page_polls.
        _foreignKeysTipPagePolls.add(new TableInfo.ForeignKey("pages", "CASCADE", "NO ACTION", Arrays.asList("page_id"), Arrays.asList("page_id")));
        final HashSet<TableInfo.Index> _indicesTipPagePolls = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTipPagePolls = new TableInfo("tip_page_polls", _columnsTipPagePolls, _foreignKeysTipPagePolls, _indicesTipPagePolls);
        final TableInfo _existingTipPagePolls = TableInfo.read(db, "tip_page_polls");
        if (!_infoTipPagePolls.equals(_existingTipPagePolls)) {
          return new RoomOpenHelper.ValidationResult(false, "tip_page_polls(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.TipPollEntity).\n"
                  + " Expected:\n" + _infoTipPagePolls + "\n"
                  + " Found:\n" + _existingTipPagePolls);
        }
        // tip_pages_userdata expects one foreign key to pages, with NO ACTION on both delete and
        // update.
        final HashMap<String, TableInfo.Column> _columnsTipPagesUserdata = new HashMap<String, TableInfo.Column>(2);
        _columnsTipPagesUserdata.put("parent_page_id", new TableInfo.Column("parent_page_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipPagesUserdata.put("poll_answer", new TableInfo.Column("poll_answer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTipPagesUserdata = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTipPagesUserdata.add(new TableInfo.ForeignKey("pages", "NO ACTION", "NO ACTION", Arrays.asList("parent_page_id"), Arrays.asList("page_id")));
        final HashSet<TableInfo.Index> _indicesTipPagesUserdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTipPagesUserdata = new TableInfo("tip_pages_userdata", _columnsTipPagesUserdata, _foreignKeysTipPagesUserdata, _indicesTipPagesUserdata);
        final TableInfo _existingTipPagesUserdata = TableInfo.read(db, "tip_pages_userdata");
        if (!_infoTipPagesUserdata.equals(_existingTipPagesUserdata)) {
          return new RoomOpenHelper.ValidationResult(false, "tip_pages_userdata(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.PageUserDataEntity).\n"
                  + " Expected:\n" + _infoTipPagesUserdata + "\n"
                  + " Found:\n" + _existingTipPagesUserdata);
        }
        // user_names holds one required name per date.
        final HashMap<String, TableInfo.Column> _columnsUserNames = new HashMap<String, TableInfo.Column>(2);
        _columnsUserNames.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserNames.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserNames = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserNames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserNames = new TableInfo("user_names", _columnsUserNames, _foreignKeysUserNames, _indicesUserNames);
        final TableInfo _existingUserNames = TableInfo.read(db, "user_names");
        if (!_infoUserNames.equals(_existingUserNames)) {
          return new RoomOpenHelper.ValidationResult(false, "user_names(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.UserNameEntity).\n"
                  + " Expected:\n" + _infoUserNames + "\n"
                  + " Found:\n" + _existingUserNames);
        }
        // genders holds one required TEXT value per date.
        final HashMap<String, TableInfo.Column> _columnsGenders = new HashMap<String, TableInfo.Column>(2);
        _columnsGenders.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGenders.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGenders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGenders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGenders = new TableInfo("genders", _columnsGenders, _foreignKeysGenders, _indicesGenders);
        final TableInfo _existingGenders = TableInfo.read(db, "genders");
        if (!_infoGenders.equals(_existingGenders)) {
          return new RoomOpenHelper.ValidationResult(false, "genders(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.GenderEntity).\n"
                  + " Expected:\n" + _infoGenders + "\n"
                  + " Found:\n" + _existingGenders);
        }
        // fasts expects 11 columns: the start fields and the flags are required, while
        // feeding_time and all three end fields are nullable.
        final HashMap<String, TableInfo.Column> _columnsFasts = new HashMap<String, TableInfo.Column>(11);
        _columnsFasts.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("is_stopped", new TableInfo.Column("is_stopped", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("fast_goal", new TableInfo.Column("fast_goal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("feeding_time", new TableInfo.Column("feeding_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("fast_type", new TableInfo.Column("fast_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("datetime_start_date_time", new TableInfo.Column("datetime_start_date_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("datetime_start_day", new TableInfo.Column("datetime_start_day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("datetime_start_time_zone_offset", new TableInfo.Column("datetime_start_time_zone_offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("datetime_end_date_time", new TableInfo.Column("datetime_end_date_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("datetime_end_day", new TableInfo.Column("datetime_end_day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFasts.put("datetime_end_time_zone_offset", new TableInfo.Column("datetime_end_time_zone_offset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFasts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFasts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFasts = new TableInfo("fasts", _columnsFasts, _foreignKeysFasts, _indicesFasts);
        final TableInfo _existingFasts = TableInfo.read(db, "fasts");
        if (!_infoFasts.equals(_existingFasts)) {
          return new RoomOpenHelper.ValidationResult(false, "fasts(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.FastEntity).\n"
                  + " Expected:\n" + _infoFasts + "\n"
                  + " Found:\n" + _existingFasts);
        }
        // Views are validated by comparing their stored CREATE statements, so this string must
        // match the createAllTables text exactly, whitespace included. Editing a view in one place
        // only makes every later open fail validation.
        final ViewInfo _infoLocalConsumablesView = new ViewInfo("local_consumables_view", "CREATE VIEW `local_consumables_view` AS SELECT\n        consumable_index.id             AS view_consumable_id,\n        consumable_version_index.id           AS view_version_id,\n        is_favorite         AS view_is_favorite,\n        consumable_index.region_code    AS view_region_code,\n        is_custom           AS view_is_custom,\n        is_archived       AS view_is_archived,\n        is_ingredient     AS view_is_ingredient\n    FROM\n        consumable_version_index\n    INNER JOIN consumable_index\n    ON (\n        consumable_version_index.consumable_index_id = consumable_index.id\n    )");
        final ViewInfo _existingLocalConsumablesView = ViewInfo.read(db, "local_consumables_view");
        if (!_infoLocalConsumablesView.equals(_existingLocalConsumablesView)) {
          return new RoomOpenHelper.ValidationResult(false, "local_consumables_view(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.views.LocalConsumablesView).\n"
                  + " Expected:\n" + _infoLocalConsumablesView + "\n"
                  + " Found:\n" + _existingLocalConsumablesView);
        }
        // consumed_nutrients_view's expected SQL includes trailing spaces and blank lines, which
        // must be preserved in both copies.
        final ViewInfo _infoConsumedNutrientsView = new ViewInfo("consumed_nutrients_view", "CREATE VIEW `consumed_nutrients_view` AS SELECT \n        date                        AS consume_date,\n        daily_breakdown             AS breakdown,\n        SUM(\n            (calories * serving_amount) / number_of_units\n        ) AS consumed_calories,\n        SUM(\n            (carbohydrate * serving_amount) / number_of_units\n        ) AS consumed_carbs,\n        SUM(\n            (protein * serving_amount) / number_of_units\n        ) AS consumed_protein,\n        SUM(\n            (fat * serving_amount) / number_of_units\n        ) AS consumed_fat,\n        SUM(\n            (serving_amount * (carbohydrate - fiber - sugar_alcohol)) / number_of_units\n        ) AS consumed_net_carbs\n        \n    FROM consumed\n    INNER JOIN servings ON (\n        serving_id = servings.id AND\n        is_archived = 0    \n    )\n    GROUP BY date, daily_breakdown");
        final ViewInfo _existingConsumedNutrientsView = ViewInfo.read(db, "consumed_nutrients_view");
        if (!_infoConsumedNutrientsView.equals(_existingConsumedNutrientsView)) {
          return new RoomOpenHelper.ValidationResult(false, "consumed_nutrients_view(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.views.ConsumedNutrientsView).\n"
                  + " Expected:\n" + _infoConsumedNutrientsView + "\n"
                  + " Found:\n" + _existingConsumedNutrientsView);
        }
        // breakdowns_view is validated by its SQL text only; its output columns are not inspected
        // separately.
        final ViewInfo _infoBreakdownsView = new ViewInfo("breakdowns_view", "CREATE VIEW `breakdowns_view` AS SELECT DISTINCT\n        consumable_version_index.consumable_index_id AS index_id,\n        daily_breakdown AS breakdown\n    FROM consumed\n    INNER JOIN consumable_version_index ON\n        consumable_version_index.id = consumable_version_id\n    WHERE is_ingredient = 0");
        final ViewInfo _existingBreakdownsView = ViewInfo.read(db, "breakdowns_view");
        if (!_infoBreakdownsView.equals(_existingBreakdownsView)) {
          return new RoomOpenHelper.ValidationResult(false, "breakdowns_view(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.views.BreakdownsView).\n"
                  + " Expected:\n" + _infoBreakdownsView + "\n"
                  + " Found:\n" + _existingBreakdownsView);
        }
        // not_eat_dates_view's expected text, including the line break before FROM, must match the
        // created view.
        final ViewInfo _infoNotEatDatesView = new ViewInfo("not_eat_dates_view", "CREATE VIEW `not_eat_dates_view` AS SELECT DISTINCT date AS key_date\n        FROM not_eats");
        final ViewInfo _existingNotEatDatesView = ViewInfo.read(db, "not_eat_dates_view");
        if (!_infoNotEatDatesView.equals(_existingNotEatDatesView)) {
          return new RoomOpenHelper.ValidationResult(false, "not_eat_dates_view(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.views.NotEatDatesView).\n"
                  + " Expected:\n" + _infoNotEatDatesView + "\n"
                  + " Found:\n" + _existingNotEatDatesView);
        }
        // usages_view is checked on its own text, even though it depends on
        // local_consumables_view, which was checked above.
        final ViewInfo _infoUsagesView = new ViewInfo("usages_view", "CREATE VIEW `usages_view` AS SELECT \n        view_consumable_id          AS index_id,\n        COUNT(view_consumable_id)   AS usages_count,\n        MAX(last_date_used)   AS last_date_used\n    FROM consumed\n    INNER JOIN local_consumables_view \n        ON view_version_id = consumable_version_id\n    GROUP BY view_consumable_id");
        final ViewInfo _existingUsagesView = ViewInfo.read(db, "usages_view");
        if (!_infoUsagesView.equals(_existingUsagesView)) {
          return new RoomOpenHelper.ValidationResult(false, "usages_view(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.views.UsagesView).\n"
                  + " Expected:\n" + _infoUsagesView + "\n"
                  + " Found:\n" + _existingUsagesView);
        }
        // consumable_indices_view is the last object checked, so a mismatch anywhere earlier
        // returns before it is reached.
        final ViewInfo _infoConsumableIndicesView = new ViewInfo("consumable_indices_view", "CREATE VIEW `consumable_indices_view` AS WITH full_indices AS (\n        SELECT\n            consumable_index.id             AS index_id,\n            consumable_version_index.id           AS version_id,\n            consumable_version_index.name         AS version_name,\n            consumable_index.region_code    AS region_code,\n            consumable_index.is_favorite    AS is_favorite,\n            is_custom           AS is_custom,\n            consumable_version_index.is_archived  AS is_version_archived,\n            consumable_index.updated_at     AS time_index_updated,\n            consumable_version_index.updated_at_date   AS time_version_updated    \n        FROM consumable_index\n        INNER JOIN consumable_version_index\n        ON consumable_index_id = consumable_index.id\n        WHERE consumable_version_index.is_archived = 0 AND \n            is_ingredient = 0\n    )\n    SELECT\n        full_indices.*,\n        IFNULL(usages_count, 0) AS usage_count,\n        MAX(\n            IFNULL(last_date_used, 0),\n            time_index_updated\n        ) AS time_index_or_consumed_updated\n    FROM full_indices\n    LEFT JOIN usages_view ON usages_view.index_id = full_indices.index_id");
        final ViewInfo _existingConsumableIndicesView = ViewInfo.read(db, "consumable_indices_view");
        if (!_infoConsumableIndicesView.equals(_existingConsumableIndicesView)) {
          return new RoomOpenHelper.ValidationResult(false, "consumable_indices_view(keto.droid.zenrovel.com.ketodiettracker.data.local.db.entity.views.ConsumablesView).\n"
                  + " Expected:\n" + _infoConsumableIndicesView + "\n"
                  + " Found:\n" + _existingConsumableIndicesView);
        }
        // Every table and view matched, so opening proceeds with no validation error.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2d39da77416cc862e136019df74905d1", "527a3291443901429547d6214fffa49f");
    // Builds the open-helper configuration from the context and file name in the Room
    // configuration, with the RoomOpenHelper as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // Uses the factory supplied in the configuration, so the SQLite implementation is chosen
    // there. The helper does not open the file until a readable or writable database is first
    // requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Returns an empty list, so no automatic migrations exist. Moving from an older version depends
  // on migrations supplied elsewhere, or on destructive fallback if that is configured.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Returns an empty set, so no auto-migration spec instances need to be supplied when building
  // the database.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation declares through a static
  // method. Room checks that every listed class was provided when the database was built. The 41
  // keys match the accessors above, and each value comes from the class that the matching accessor
  // instantiates.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FoodQueryDao is served by GenderDao, so its converter list is taken from
    // GenderDao.getEmptyList().
    _typeConvertersMap.put(FoodQueryDao.class, GenderDao.getEmptyList());
    _typeConvertersMap.put(NotEatQuery.class, ActivityDaoImpl.emptyList());
    _typeConvertersMap.put(CategoryDao.class, ActivityTemplateDaoImpl.emptyTemplates());
    _typeConvertersMap.put(StatsDao.class, ConsumableDao.getEmptyList());
    _typeConvertersMap.put(ConsumableVersionIndexDao.class, ConsumableVersionIndexDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TallDao.class, ConsumedDao.getRequiredConverters());
    _typeConvertersMap.put(GenderQuery.class, CookingStepDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PublishStateDao.class, PublishStateDaoImpl.createEmptyList());
    _typeConvertersMap.put(WaterIntakeDao2.class, WaterIntakeDao2Impl.emptyList());
    _typeConvertersMap.put(HabitFlowDao.class, FatDao.getEmptyList());
    _typeConvertersMap.put(RecordQuery.class, WeightDaoImpl.emptyWeights());
    _typeConvertersMap.put(UserNameFlowDao.class, DailyEffortDaoImpl.emptyList());
    _typeConvertersMap.put(PageFlowDao.class, WeightExpectationDaoImpl.createEmptyList());
    _typeConvertersMap.put(ConsumableNameDao.class, FoodDaoImpl.getEmptyList());
    _typeConvertersMap.put(ConsumedHistoryQuery.class, IngredientDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StringKeyedDao.class, RecipeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SleepSessionDao.class, RecipeGroupDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryRoomDao.getRequiredConverters());
    _typeConvertersMap.put(BlacklistDao.class, BlacklistRoomDao.getRequiredConverters());
    // FatRepository and LocalConsumableDao both take ServingDaoImpl.getRequiredConverters(), since
    // both accessors build a ServingDaoImpl.
    _typeConvertersMap.put(FatRepository.class, ServingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TrackerActivityDao.class, TrackerActivityDaoImpl.getEmptyList());
    _typeConvertersMap.put(UserNameQueryDao.class, WaterIntakeDaoImpl.emptyList());
    _typeConvertersMap.put(EffortObserverDao.class, WaterGoalDao.getRequiredConverters());
    _typeConvertersMap.put(FoodIdsQueryDao.class, ConsumedHistoryDao.getEmptyList());
    _typeConvertersMap.put(FatAggregateDao.class, ConsumableDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WellnessBulkDao.class, EatableDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PageFetcher.class, HistoryRoomDao.getRequiredConverters());
    // Same converter source as FatRepository; the two interfaces get separate map entries even
    // though their lists come from one method.
    _typeConvertersMap.put(LocalConsumableDao.class, ServingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ConsumedNutrientsDao.class, ConsumedNutrientsDaoImpl.getEmptyList());
    // WeightRecordDao's list comes from WellnessDaoImpl.converterClasses(), matching the
    // implementation that weightRecordDao() creates.
    _typeConvertersMap.put(WeightRecordDao.class, WellnessDaoImpl.converterClasses());
    _typeConvertersMap.put(DateFlowSource.class, WaterIntakeDao.getRequiredConverters());
    _typeConvertersMap.put(DreamQueryDao.class, BadHabitDao.getRequiredConverters());
    _typeConvertersMap.put(WaterIntakeSumDao.class, NotEatDao.getRequiredConverters());
    _typeConvertersMap.put(AgeDao.class, AgeDaoImpl.createEmptyList());
    _typeConvertersMap.put(WeightFlowDao.class, WeightDesiredDaoImpl.createEmptyList());
    _typeConvertersMap.put(ConsumableVersionFlowDao.class, TallDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ConsumedHistoryFlowDao.class, UserNameDaoImpl.getRequiredConverters());
    // AgeHistoryDao uses DreamDaoImpl.converterClasses(), the class that ageHistoryDao()
    // instantiates.
    _typeConvertersMap.put(AgeHistoryDao.class, DreamDaoImpl.converterClasses());
    _typeConvertersMap.put(ExerciseTimer.class, TipDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlaybackScheduler.class, PageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SessionDao.class, FastDaoImpl.getRequiredConverters());
    // The returned map is newly built on every call, so changing it does not affect later calls.
    return _typeConvertersMap;
  }
}
